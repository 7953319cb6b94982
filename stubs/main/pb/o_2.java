package pb;

/** Stand-in for Flutter's method call result as a plugin keeps it; it keeps the answer. */
public class o_2 {
    public Object success;
    public String errorCode;
    public String errorMessage;
    public Object errorDetails;

    public void a(Object value) {
        success = value;
    }

    public void c(String code, String message, Object details) {
        errorCode = code;
        errorMessage = message;
        errorDetails = details;
    }
}
