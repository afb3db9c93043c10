package example;

import com.ibm.websphere.security.FileUserRegistry;

import java.io.File;

import javax.naming.InitialContext;

import org.apache.catalina.startup.Tomcat;

/**
 * Starts the example web application in embedded Tomcat on localhost, port from the system
 * property <code>port</code> (8080 by default). It also plays the application server's part:
 * it binds the user registry of <code>example/users.txt</code> under the JNDI name
 * <code>UserRegistry</code>. Run from the project's root.
 */
public class ExampleServer {

	/**
	 * Starts the server and waits until it stops.
	 *
	 * @param args - not used.
	 * @throws Exception if the server can't start.
	 */
	public static void main(String[] args) throws Exception {
		new InitialContext().rebind("UserRegistry", new FileUserRegistry("example/users.txt"));

		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir("target/example/tomcat");
		tomcat.setPort(Integer.getInteger("port", 8080).intValue());
		tomcat.getConnector().setProperty("address", "localhost");
		tomcat.addWebapp("", new File("example/src/main/webapp").getAbsolutePath());
		tomcat.start();
		tomcat.getServer().await();
	}
}
