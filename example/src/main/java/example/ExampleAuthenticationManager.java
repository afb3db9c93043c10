package example;

import com.ibm.ima.security.authentication.BaseIMAAuthenticationManager;

/**
 * The example's authentication manager: the base behaviour, as the server authenticates.
 */
public class ExampleAuthenticationManager extends BaseIMAAuthenticationManager {
}
