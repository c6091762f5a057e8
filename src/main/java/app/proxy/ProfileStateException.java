package app.proxy;

/**
 * Ошибка состояния профиля с текстом причины.
 */
public final class ProfileStateException extends IllegalStateException {
    /**
     * The message itself is the reason text, and no cause is attached.
     */
    public ProfileStateException(String message) {
        super(message);
    }
}
