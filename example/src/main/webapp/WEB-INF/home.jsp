<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="urn:com.ibm.ima.security" prefix="ima" %>
<ima:hasPageAuthorization resource="home" permission="view"/>
<!DOCTYPE html>
<html><head><title>Security example</title></head><body>
<h1>Welcome, ${sessionScope.USER_NAME}</h1>
<ima:hasAuthorization resource="accounts" permission="edit">
<p>Accounts: you may edit the accounts.</p>
</ima:hasAuthorization>
<ima:hasAuthorization type="GUI" resource="reports" permission="view" appid="2">
<p>Reports: you may view the reports of application 2.</p>
</ima:hasAuthorization>
<ima:hasAuthorization resource="accounts//audit" permission="edit//view">
<p>Audit: you may edit the accounts or view the audit.</p>
</ima:hasAuthorization>
<p><a href="?logoff">Log off</a></p>
</body></html>
