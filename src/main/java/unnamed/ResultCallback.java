package unnamed;

/** Receives a permission request's result, a Map of permission to granted. */
public interface ResultCallback {
    void onPermissionsResult(Object data);
}
