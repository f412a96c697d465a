package Cvt.Att.Cmd;

import Cvt.Att.Attribut;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Option.NumberListOption;

import java.util.List;

/**
 * Links an attribute to other data types (its property "LinkedTypes").
 */
public class CmdLogModifierAttLinkedDataTypes extends CmdLogModifier {
    public CmdLogModifierAttLinkedDataTypes(Document doc, Attribut att, List<Integer> types) {
        // Wrapped as a NumberListOption, the form that isLinked and findRefused read.
        super(doc, att, "LinkedTypes", new NumberListOption<>(types));
    }
}
