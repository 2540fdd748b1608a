package unnamed;

/** The auth client's callback, told when an authentication attempt fails. */
public interface AuthClientCallback {
    void onAuthenticationFailed();
}
