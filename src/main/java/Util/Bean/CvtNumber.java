package Util.Bean;

import java.lang.reflect.InvocationTargetException;

/**
 * Base of the number beans of the logicals' properties (CvtLong): a value that can be changed in
 * place and written as text.
 */
public abstract class CvtNumber {

    /**
     * Reads a number bean from its text.
     *
     * @param txt the text, as toString writes it
     * @param type the CvtNumber class to make (it has a constructor taking the text)
     * @return the new number
     * @throws NumberFormatException when the text is not a number of that type
     */
    public static Object createNumber(String txt, Class<?> type) {
        try {
            // The text is trimmed before the constructor sees it.
            return type.getConstructor(String.class).newInstance(txt.trim());
        } catch (InvocationTargetException e) {
            // An unchecked exception from the constructor is rethrown as it is, such as CvtLong's
            // NumberFormatException. Any other cause becomes a NumberFormatException.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new NumberFormatException(txt);
        } catch (ReflectiveOperationException e) {
            // A type without a public String constructor is reported as a bad argument, not as a
            // bad text.
            throw new IllegalArgumentException(type.getName() + " can't be read from a text", e);
        }
    }
}
