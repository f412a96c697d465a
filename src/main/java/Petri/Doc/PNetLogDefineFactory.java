/*
 * Describes, through LogTypeDefine builders, the Petri net logical types added on top of those
 * inherited from SimulLogDefineFactory: links, places, transitions and a statistics type.
 * createDefines appends the four after the base list. Places, transitions and statistics come back
 * as builders, so subclasses can extend them before createDefines builds them. Each property
 * definition ties a key to its value type, default value supplier, script code, description key
 * and the command class used to modify it. Transitions also carry a checker on their delay law
 * that depends on a document option.
 */
package Petri.Doc;

import Cvt.Check.DefaultLogChecker;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Law.LawException;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;
import Cvt.Option.OptionsTools;

import Moca.MoK12DelayManager;

import Petri.Tables.PModelTablePlace;

import Petri12.Cmd.CmdLogModifierFLQParamCompiler;
import Petri12.Cmd.CmdLogModifierLawQParamCompiler;

import Util.Bean.CvtLong;
import Util.Exception.GrifRuntimeException;

import java.util.List;

public class PNetLogDefineFactory extends SimulLogDefineFactory {

	@Override
	public int getDataManagerType() {
		return 6;
	}

	@Override
	protected List<LogTypeDefine> createDefines() {
		List<LogTypeDefine> lst = super.createDefines();
		// Links are already built by createLinks; the other three come back as builders and are
		// built here.
		lst.add(createLinks());
		lst.add(createPlace().build());
		lst.add(createTrans().build());
		lst.add(createStat().build());
		return lst;
	}

	protected LogTypeDefine createLinks() {
		return LogTypeDefine.builder(). //
				dataType(31). //
				propNameDefined(false). //
				namePattern(__patternParameter). //
				withStatistics(true). //
				typeNameKey("GLOBAL_LINKS"). //
				build();
	}

	protected LogTypeDefine.LogTypeDefineBuilder createPlace() {
		// Places get the common ID, name, description and attribute properties, plus Init, a
		// CvtLong that defaults to 0 and is exposed to scripts as token.
		return LogTypeDefine.builder(). //
				dataType(3). //
				propNameDefined(true). //
				namePattern(__patternNode). //
				isRenumberable(true). //
				isRenamable(true). //
				withStatistics(true). //
				typeNameKey("GLOBAL_PLACES"). //
				shortName("place"). //
				withBatchModifier(true). //
				withAttribut(true). //
				logClass(PLogPlace.class). //
				tableModel(PModelTablePlace.class). //
				property(getPropertyFactory().createID().build()). //
				property(getPropertyFactory().createName().build()). //
				property(getPropertyFactory().createDesc().build()). //
				property(getPropertyFactory().createAttribut().build()). //
				property(LogPropDefine.builder(). //
						key("Init"). //
						type(CvtLong.class). //
						defaultValueSupplier(() -> new CvtLong(0L)). //
						scriptCode("token"). //
						descKey("DLG_PLACE_INIT_JETS"). //
						cmdLogModifierClass(CmdLogChgDataProperty.class). //
						batchable(true). //
						build());
	}

	protected LogTypeDefine.LogTypeDefineBuilder createTrans() {
		// Transitions get the common four properties and two laws, Delay and Fire, each from its
		// own law manager. After these come the guard, affect and priority expressions, with
		// priority defaulting to the text 0.
		LogTypeDefine.LogTypeDefineBuilder typeDefBuilder = LogTypeDefine.builder(). //
				dataType(4). //
				propNameDefined(true). //
				namePattern(__patternNode). //
				isRenumberable(true). //
				isRenamable(true). //
				withStatistics(true). //
				typeNameKey("GLOBAL_TRANSS"). //
				shortName("transition"). //
				withBatchModifier(true). //
				withAttribut(true). //
				logClass(PLogTrans.class). //
				property(getPropertyFactory().createID().build()). //
				property(getPropertyFactory().createName().build()). //
				property(getPropertyFactory().createDesc().build()). //
				property(getPropertyFactory().createAttribut().build()). //
				property(LogPropDefine.builder(). //
						key("Delay"). //
						type(Law.class). //
						defaultValueSupplier(() -> LawManager.getManager("Delay12").createLaw(-1)). //
						scriptCode("delay"). //
						descKey("GLOBAL_DELAY"). //
						cmdLogModifierClass(CmdLogModifierLawQParamCompiler.class). //
						stringToLogConverter(p -> {
							// The parser's checked LawException cannot leave the lambda, so it is
							// rethrown as a GrifRuntimeException with the same message.
							try {
								return LawManager.getManager("Delay12").parseLaw(p);
							} catch (LawException e) {
								throw new GrifRuntimeException(e.getMessage());
							}
						}). //
						batchable(true). //
						build()). //
				property(LogPropDefine.builder(). //
						key("Fire"). //
						type(Law.class). //
						defaultValueSupplier(() -> LawManager.getManager("Fire12").createLaw(-1)). //
						scriptCode("fire"). //
						descKey("GLOBAL_FIRE"). //
						cmdLogModifierClass(CmdLogModifierLawQParamCompiler.class). //
						stringToLogConverter(p -> {
							// Same parse and rethrow as for Delay, using the Fire12 manager.
							try {
								return LawManager.getManager("Fire12").parseLaw(p);
							} catch (LawException e) {
								throw new GrifRuntimeException(e.getMessage());
							}
						}). //
						batchable(true). //
						build()). //
				property(LogPropDefine.builder(). //
						key("MsgIn"). //
						type(FormatLogicals.class).//
						defaultValueSupplier(() -> new FormatLogicals("")).//
						scriptCode("guard"). //
						descKey("GLOBAL_GUARDS"). //
						cmdLogModifierClass(CmdLogModifierFLQParamCompiler.class). //
						batchable(true). //
						build()). //
				property(LogPropDefine.builder(). //
						key("MsgOut"). //
						type(FormatLogicals.class). //
						defaultValueSupplier(() -> new FormatLogicals("")). //
						scriptCode("affect"). //
						descKey("GLOBAL_AFFECTS"). //
						cmdLogModifierClass(CmdLogModifierFLQParamCompiler.class). //
						batchable(true). //
						build()) //
				.property(LogPropDefine.builder(). //
						key("Prio"). //
						type(FormatLogicals.class). //
						defaultValueSupplier(() -> new FormatLogicals("0")). //
						scriptCode("prio"). //
						descKey("DLG_TRANS_PRIORITY"). //
						cmdLogModifierClass(CmdLogModifierFLQParamCompiler.class). //
						batchable(true). //
						build());

		// Checker on transition.
		DefaultLogChecker transChecker = new DefaultLogChecker(4, "Delay", "GLOBAL_LAW");//$NON-NLS-1$ //$NON-NLS-2$
		// The lambda test runs only when the document option Verif/lambda0Warning is set;
		// otherwise every delay passes.
		transChecker.addValueChecker((helper, value, log, msgsOut, msgKey) -> {

			// The assert is checked only with assertions enabled; without it, a non-Law value
			// would fail at the cast when the option is set.
			assert value instanceof Law;
			Document doc = log.getDoc();
			OptionsTools opts = doc.getDocOptions();
			return opts.isProperty("Verif", "lambda0Warning") ? MoK12DelayManager.isCorrectLambda((Law) value, log, msgsOut, helper) : true; //$NON-NLS-1$ //$NON-NLS-2$
		});
		// The checker is attached to the builder, so a subclass that extends the builder keeps it.
		typeDefBuilder.checker(transChecker);

		return typeDefBuilder;
	}

	protected LogTypeDefine.LogTypeDefineBuilder createStat() {
		// Unlike places and transitions, no log class or properties are set here. The type is
		// marked as data, cleanable and switchable, with a data renamer.
		return LogTypeDefine.builder(). //
				dataType(106). //
				propNameDefined(true). //
				namePattern(__patternParameter). //
				withStatistics(true). //
				isCleanable(true). //
				typeNameKey("GLOBAL_ESS"). //
				isData(true). //
				withDataRenamer(true). //
				isSwitchable(true);
	}

}
