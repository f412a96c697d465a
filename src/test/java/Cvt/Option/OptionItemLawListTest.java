/*
 * Checks that the law list option item reads the laws to compute from an option value. A static
 * block creates a law manager named TestLaws holding laws 1 and 2. A map-backed options object
 * supplies the value under section Calc and key Law.List.
 */
package Cvt.Option;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Cvt.Law.LawManager;

import Util.Appl.Option.OptionsToolsInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class OptionItemLawListTest {
    static {
        // The item below refers to this manager by its name TestLaws.
        new LawManager("TestLaws") {
            {
                addLaw(1, "Exp", "Exponential", "1e-3");
                addLaw(2, "Cst", "Constant", "0.5");
            }
        };
    }

    /** options stored in a map by "section.key" */
    private static OptionsToolsInterface options(Object value) {
        // The key joins section and key with a dot, matching the lookup made by the anonymous
        // options.
        Map<String, Object> map = new HashMap<>();
        map.put("Calc.Law.List", value);
        return new OptionsToolsInterface() {
            @Override public Object getProperty(String section, String key) { return map.get(section + "." + key); }
            @Override public void setProperty(String section, String key, Object v) { map.put(section + "." + key, v); }
            @Override public boolean isProperty(String section, String key) { return map.containsKey(section + "." + key); }
        };
    }

    @Test
    void lawsToComputeReadFromTheOption() {
        OptionItemLawList item = new OptionItemLawList("Calc", 0, "GLOBAL_LAW", "Calc", "Law.List", "TestLaws");
        // user order kept; ids not numbers, or not in the manager, dropped
        assertEquals(List.of(2, 1), item.getLaws(options(new StringListOption(List.of("2", "x", "9", "1"))), "Calc"));
        // A plain string instead of a list option gives no laws. So do missing options and a null
        // value to parse.
        assertEquals(List.of(), item.getLaws(options("2"), "Calc"));
        assertEquals(List.of(), item.getLaws(null, "Calc"));
        assertEquals(List.of(), OptionItemLawList.parseLaws(null));
    }
}
