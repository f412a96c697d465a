/*
 * Defines four known barrier attributes as enum constants, each carrying a builder-made definition
 * with a name, a creator that turns a Document into a Command, linked data types and enum value
 * styling. Callers match an Attribut to a constant by name, run the creators and register the
 * resulting commands for undo, singly or batched. They also read a Logical's value for an
 * attribute as an enum constraint value and append a data type to an attribute's linked types.
 */
package Cvt.Att;

import Cvt.Att.Cmd.CmdLogModifierAttLinkedDataTypes;
import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Option.NumberListOption;
import Cvt.Util.Draw.ShapePaintConfiguration;

import ETree.Doc.ELogBarrierLaw;

import Plugins.TE.TEAttributes;

import Util.Graphics.TextPaintConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import lombok.Builder;
import lombok.Data;
import lombok.Singular;

public enum GRIFAttributes {
    ATT_FL(GRIFAttributesDefine.builder().name("FunctionalLocation").creator((doc) -> TEAttributes.createFunctionalLocation(doc, false)).dataType(ELogBarrierLaw.TYPE).build()),
    ATT_CRITICALITY(GRIFAttributesDefine.builder()
    		.name("BarrierCriticality")
    		.creator((doc) -> TEAttributes.createBarrierCriticalityAttr(doc, false))
    		.dataType(ELogBarrierLaw.TYPE)
    		.enumValueStyleEditable(false)
    		.enumValueDefaultShapeConf(TEAttributes.ATT_CRITICALITY_SHAPE_CONF)
    		.enumValueDefaultTextConf(TEAttributes.ATT_CRITICALITY_TEXT_CONF)
    		.build()),
    ATT_STATUS(GRIFAttributesDefine.builder().name("BarrierStatus").creator((doc) -> TEAttributes.createBarrierStatus(doc, false)).dataType(ELogBarrierLaw.TYPE).build()),
    ATT_CATEGORY(GRIFAttributesDefine.builder().name("BarrierCategory").creator((doc) -> TEAttributes.createBarrierCategoryAttr(doc, false)).dataType(ELogBarrierLaw.TYPE).build());

	@Data
	@Builder
	public static class GRIFAttributesDefine {
		private String name;
		private Function<Document, Command> creator;
		@Singular
		private List<Integer> dataTypes;
		/**
		 * Stays true unless the builder sets it, as only ATT_CRITICALITY does.
		 */
		@Builder.Default
		private boolean enumValueStyleEditable = true;
		private ShapePaintConfiguration enumValueDefaultShapeConf;
		private TextPaintConfiguration enumValueDefaultTextConf;
	}

	private final GRIFAttributesDefine define;

	private GRIFAttributes(GRIFAttributesDefine define) {
		this.define = define;
	}

	/**
	 * Returns the first constant whose define name equals the attribute's Name property ignoring
	 * case, so "barriercriticality" gives ATT_CRITICALITY, and null when none match.
	 */
	public static GRIFAttributes valueOf(Attribut attribut) {
		String name = attribut.getProperty("Name").toString();
		for (var att : values()) {
			if (att.getDefine().getName().equalsIgnoreCase(name)) {
				return att;
			}
		}
		return null;
	}

	public void create(Document doc) {
		Command cmd = getDefine().creator.apply(doc);
		// A null command means nothing is added to the undo history.
		if (cmd == null) {
			return;
		}
		doc.addCommandUndo(cmd);
	}

	public static void create(Document doc, GRIFAttributes... atts) {
		// Collects every non-null command into one CmdArray so the batch is a single undo step,
		// and registers nothing if atts is empty or all creators return null.
		CmdArray cmds = new CmdArray(doc);
		for (var att : atts) {
			var cmd = att.getDefine().creator.apply(doc);
			if (cmd != null) {
				cmds.add(cmd);
			}
		}
		if (cmds.sizeOfCmds() > 0) {
			doc.addCommandUndo(cmds);
		}
	}

	/**
	 * Returns null when the Logical has no document, no data-type attribute carries this name, or
	 * the stored value is blank.
	 */
	public static AttConstraintEnumValue getEnumValue(Logical log, GRIFAttributes define) {
		if (log.getDoc() == null) {
			return null;
		}
		var att = (Attribut) log.getDoc().getLogicalManager().findByName(Attribut.DATA_TYPE, define.getDefine().getName());
		if (att == null) {
			return null;
		}
		var val = log.getAttValueStr(att);
		if (val == null || val.isBlank()) {
			return null;
		}
		return att.getValueOf(val);
	}

	/**
	 * With linked types [3, 7], dataType 7 returns null, while dataType 5 builds a command for [3,
	 * 7, 5] and runs firstdo on it before returning it.
	 */
	public static Command ensureDataType(Attribut attr, int dataType) {
		NumberListOption lst = (NumberListOption) attr.getProperty("LinkedTypes");
		if (lst != null && lst.getList().contains(dataType)) {
			return null;
		}

		List<Integer> newLst = new ArrayList<>();
		if (lst == null) {
			newLst = new ArrayList<>();
		} else {
			newLst = new ArrayList<>(lst.getList());
		}
		newLst.add(dataType);

		CmdLogModifierAttLinkedDataTypes cmd = new CmdLogModifierAttLinkedDataTypes(attr.getDoc(), attr, newLst);
		cmd.firstdo();
		return cmd;
	}

	public GRIFAttributesDefine getDefine() {
		return define;
	}

}
