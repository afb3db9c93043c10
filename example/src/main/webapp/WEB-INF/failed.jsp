<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>Security example</title></head><body>
<p>${sessionScope.USER_NAME}, you are not authorized to view this page.</p>
<p><a href="?logoff">Log off</a></p>
</body></html>
