/*
 * Unchecked exception for protocol-message failures, with a fixed default message for missing
 * required fields, a custom message, or a wrapped cause.
 */
package proto;

public class ProtoRuntimeException extends RuntimeException {
    public ProtoRuntimeException(String message) {
        super(message);
    }

    public ProtoRuntimeException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }

    public ProtoRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
