<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>Security example</title></head><body>
<p style="color: red">${error}</p>
<form><label>User <input name="user"></label> <button>Log on</button></form>
</body></html>
