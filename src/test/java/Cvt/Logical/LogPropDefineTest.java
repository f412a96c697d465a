/*
 * Checks the text converters of property definitions made by the factory: a long ID, an enum
 * behavior and a boolean flag are each written to text and parsed back. Each definition also gives
 * an example of the values it accepts.
 */
package Cvt.Logical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import Bool.Doc.ComputeBehavior;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;

import org.junit.jupiter.api.Test;

class LogPropDefineTest {
    private final LogPropDefineFactory _factory = new LogPropDefineFactory();

    @Test
    void valuesConvertedToTextAndBack() {
        LogPropDefine id = _factory.createID().build();
        assertEquals("12", id.getLogToStringConverter().apply(new CvtLong(12)));
        // Leading spaces are ignored when parsing. A null value is written as an empty string, and
        // a non-numeric text throws NumberFormatException.
        assertEquals(new CvtLong(12), id.getStringToLogConverter().apply(" 12"));
        assertEquals("", id.getLogToStringConverter().apply(null));
        assertThrows(NumberFormatException.class, () -> id.getStringToLogConverter().apply("twelve"));

        // enums by their constant names, read whatever the case
        LogPropDefine behavior = _factory.createBehavior().build();
        assertEquals("TRUE", behavior.getLogToStringConverter().apply(ComputeBehavior.TRUE));
        // Surrounding spaces are trimmed and the constant name matches whatever its case. An
        // unknown name throws IllegalArgumentException.
        assertEquals(ComputeBehavior.FALSE, behavior.getStringToLogConverter().apply(" false "));
        assertThrows(IllegalArgumentException.class, () -> behavior.getStringToLogConverter().apply("maybe"));
        // The example lists the constants, separated by commas.
        assertEquals("DEFAULT, TRUE, FALSE", behavior.getExampleOfValue());

        // the other types through JSON
        LogPropDefine timeSpent = _factory.createWithObservableTimeSpent().build();
        assertEquals("true", timeSpent.getLogToStringConverter().apply(new CvtBool(true)));
        assertEquals(new CvtBool(false), timeSpent.getStringToLogConverter().apply("false"));
        assertEquals("true, false", timeSpent.getExampleOfValue());
        // The boolean and enum examples list their values, but the ID example shows a single
        // sample, -1.
        assertEquals("Ex: -1", id.getExampleOfValue());
    }
}
