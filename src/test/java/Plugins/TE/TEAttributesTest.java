/*
 * Checks that barrier attributes appear only when forced. The generic create records nothing,
 * while createBarrierStatus(doc, true) adds a status attribute found by name under type code 108.
 * A place whose "Atts" holds the first BarrierStatus code reads back that status's description. A
 * second forced call updates the same attribute instead of adding one, and its undo keeps the
 * value readable.
 */
package Plugins.TE;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import Cvt.Att.Attribut;
import Cvt.Att.GRIFAttributes;
import Cvt.Cmd.Command;
import Cvt.Logical.AssocValue;
import Cvt.Logical.AssocValues;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.TestAppl;
import Cvt.TestDocument;

import Plugins.TE.RiskCo.BarrierStatus;

import org.junit.jupiter.api.Test;

class TEAttributesTest {
    @Test
    void barrierAttributesOnlyWhereForcedThenFoundByNameAndTheirValuesRead() {
        TestDocument doc = new TestDocument();
        new TestAppl(doc);
        // the licence stand-in refuses, and debug is off: nothing is created
        GRIFAttributes.create(doc, GRIFAttributes.ATT_STATUS, GRIFAttributes.ATT_CATEGORY);
        // No undoable command proves the generic create added nothing.
        assertFalse(doc.isCommandUndoPossible());

        TEAttributes.createBarrierStatus(doc, true);
        Attribut status = (Attribut) doc.getLogicalManager().findByName(108, TEAttributes.ATT_STATUS);
        // valueOf maps the created attribute back to the very ATT_STATUS constant.
        assertSame(GRIFAttributes.ATT_STATUS, GRIFAttributes.valueOf(status));

        Logical barrier = new TestDocument.Place();
        AssocValues values = new AssocValues();
        BarrierStatus first = BarrierStatus.values()[0];
        // The stored value is the status code wrapped in FormatLogicals; getEnumValue resolves it
        // to the level whose "desc" is compared.
        values.put(status, new AssocValue(new FormatLogicals(first.getCode())));
        barrier.setProperty("Atts", values);
        doc.getLogicalManager().add(barrier);
        assertEquals(first.getDesc(), GRIFAttributes.getEnumValue(barrier, GRIFAttributes.ATT_STATUS).getProperty("desc"));
        // The category attribute was never created, so there is no value for it.
        assertNull(GRIFAttributes.getEnumValue(barrier, GRIFAttributes.ATT_CATEGORY));

        // a second call updates the attribute of that name
        Command update = TEAttributes.createBarrierStatus(doc, true);
        // Exactly one type-108 logical bears the status name after the second call.
        assertEquals(1, doc.getLogicalManager().collect(108).stream().filter(a -> TEAttributes.ATT_STATUS.equals(a.getProperty("Name"))).count());
        // Undoing the update leaves the barrier's status resolving to the same description.
        update.undo();
        assertEquals(first.getDesc(), GRIFAttributes.getEnumValue(barrier, GRIFAttributes.ATT_STATUS).getProperty("desc"));
    }
}
