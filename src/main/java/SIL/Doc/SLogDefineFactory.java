/*
 * Registers the SIL document's logical data types by adding its own log type definitions to those
 * inherited from the boolean factory: failure modes, components, groups, channels, parts, SIFs and
 * systems, followed by CCF, SRS, matrix, acceptability and consequence definitions. createDefines
 * calls each create method in a fixed order and collects the results into one list. The component
 * definition is the only one that gets value checkers, added through addComponentCheckers before
 * its builder is built. Each checker ties a named component property and a resource key to one
 * shared interval or integer rule, which limits the values that property may take.
 */
package SIL.Doc;

import Bool.Doc.BoolLogDefineFactory;
import Bool.Tables.ModelTableSysComp;

import Cvt.Check.DefaultLogChecker;
import Cvt.Check.IntegerFLValueChecker;
import Cvt.Check.IntervalFLValueChecker;
import Cvt.Check.ValueChecker;
import Cvt.Logical.LogTypeDefine;

import SIL.Tables.SModelTableComponentWithDelegate;
import SIL.Tables.SModelTableFailureModeWithDelegate;
import SIL.Tables.SModelTableSIF;

import Util.Math.Interval;

import java.util.List;

public class SLogDefineFactory extends BoolLogDefineFactory {

  public SLogDefineFactory() {
    super();
  }

  /**
   * Links this factory to the data manager type declared by SDoc, so the definitions apply to SIL
   * documents.
   */
  public int getDataManagerType() {
    return SDoc.DM_TYPE;
  }

  /**
   * The parent's list comes first and the SIL entries are appended in call order, so any lookup
   * that depends on list position sees the inherited defines first.
   */
  protected List<LogTypeDefine> createDefines() {
    List<LogTypeDefine> listDefines = super.createDefines();
    listDefines.add(createSLogFailureMode());
    listDefines.add(createSLogComponent());
    listDefines.add(createSLogGroup());
    listDefines.add(createSLogChanel());
    listDefines.add(createSLogPart());
    listDefines.add(createSLogSIF());
    listDefines.add(createSLogSys());
    listDefines.add(createLogCCF());
    listDefines.add(createSRS());
    listDefines.add(createELogMatrixModelWithoutStats());
    listDefines.add(createELogAcceptability());
    // The consequence creator returns a builder rather than a finished define, so it has to be
    // built here, unlike the other entries.
    listDefines.add(createELogConsequence().build());

    return listDefines;
  }

  @Override
  protected LogTypeDefine createSRS() {
    // Keeps every setting of the inherited SRS define and copies it into a new builder that only
    // turns switching off.
    LogTypeDefine logDefine = super.createSRS();
    return LogTypeDefine.builder(logDefine).isSwitchable(false).build();
  }

  protected LogTypeDefine createSLogFailureMode() {
    // Data type 53 is the value that SLogFailureMode.getDataType returns, so the two must change
    // together; the define links the type to its table model, resource key and short name "fm".
    return LogTypeDefine.builder().dataType(53).propNameDefined(true).isData(true)
        .withStatistics(true).withAttribut(true).typeNameKey("GLOBAL_FAILURE_MODES_SIL").shortName("fm")
        .isRenumberable(true).isRenamable(true).namePattern(__patternNodeIdentifier)
        .tableModel(SModelTableFailureModeWithDelegate.class).build();
  }

  protected LogTypeDefine createSLogComponent() {
    // The builder stays open so that addComponentCheckers can attach its validators before build
    // is called.
    LogTypeDefine.LogTypeDefineBuilder builder = LogTypeDefine.builder().dataType(500)
        .propNameDefined(true).isData(true).isRenamable(true).withStatistics(true).withAttribut(true)
        .typeNameKey("GLOBAL_COMPONENTS").shortName("comp").namePattern(__patternNodeIdentifier)
        .tableModel(SModelTableComponentWithDelegate.class);
    addComponentCheckers(builder);
    return builder.build();
  }

  protected LogTypeDefine createSLogGroup() {
    return LogTypeDefine.builder().dataType(504).propNameDefined(true).isData(true).isRenamable(true)
        .namePattern(__patternNodeIdentifier).build();
  }

  protected LogTypeDefine createSLogChanel() {
    return LogTypeDefine.builder().dataType(503).propNameDefined(true).isData(true).isRenamable(true)
        .namePattern(__patternNodeIdentifier).build();
  }

  protected LogTypeDefine createSLogPart() {
    return LogTypeDefine.builder().dataType(502).propNameDefined(true).isData(true)
        .isRenamable(true).namePattern(__patternNodeIdentifier).build();
  }

  protected LogTypeDefine createSLogSIF() {
    // Unlike the failure mode, component, group, channel, part and system defines, the SIF define
    // does not set isData.
    return LogTypeDefine.builder().dataType(501).propNameDefined(true).withStatistics(true)
        .typeNameKey("GLOBAL_SSIFS").shortName("sif").isRenumberable(true).isRenamable(true)
        .namePattern(__patternNodeIdentifier).tableModel(SModelTableSIF.class).build();
  }

  protected LogTypeDefine createSLogSys() {
    return LogTypeDefine.builder().dataType(505).propNameDefined(true).isData(true).isRenumberable(true)
        .isRenamable(true).typeNameKey("GLOBAL_SIFSYS").shortName("sys").namePattern(__patternNodeIdentifier)
        .tableModel(ModelTableSysComp.class).withStatistics(true).build();
  }

  /**
   * Each ValueChecker below is one shared instance used by several property checkers; for example
   * timeChecker guards T0, MTTR, MTTR2, Pi and PiPartialStroking, so changing one interval changes
   * all of them.
   */
  protected void addComponentCheckers(LogTypeDefine.LogTypeDefineBuilder builder) {

    // The two rate intervals differ only in the third constructor argument; going by the variable
    // names, false marks the form that rejects 0.0 and true the form that accepts it.
    ValueChecker nonNullrateChecker = new IntervalFLValueChecker(new Interval(0.0, 1.0, false, false));
    ValueChecker rateChecker = new IntervalFLValueChecker(new Interval(0.0, 1.0, true, false));
    ValueChecker nonNullTimeChecker = new IntervalFLValueChecker(Interval.POSITIV_INTERVAL);
    ValueChecker timeChecker = new IntervalFLValueChecker(Interval.POSITIV_OR_NULL_INTERVAL);
    ValueChecker probabilityChecker = new IntervalFLValueChecker(Interval.PROBABILITY);
    ValueChecker percentChecker = new IntervalFLValueChecker(Interval.PERCENTAGE);
    // Used only for the partial-stroking test count, which must be an integer rather than a value
    // inside an interval.
    ValueChecker posIntergerChecker = new IntegerFLValueChecker();

    // Each SCompLogChecker pairs a component property name with a resource key, is given its value
    // rules, and is then added to the builder, so a property has no check until builder.checker is
    // called.
    DefaultLogChecker sComplambdaChecker = new SCompLogChecker("Lambda", "DLG_SIF_LAMBDA");
    sComplambdaChecker.addValueChecker(nonNullrateChecker);
    builder.checker(sComplambdaChecker);
    SCompLogChecker sCompT1Checker = new SCompLogChecker("T1", "DLG_SIF_T1");
    sCompT1Checker.addValueChecker(nonNullTimeChecker); // T1 != 0.0
    // Only the T1 and T0 checkers turn on the identical-to check.
    sCompT1Checker.setCheckIdenticalTo(true);
    builder.checker(sCompT1Checker);
    SCompLogChecker sCompT0Checker = new SCompLogChecker("T0", "DLG_SIF_T0");
    sCompT0Checker.addValueChecker(timeChecker);
    sCompT0Checker.setCheckIdenticalTo(true);
    builder.checker(sCompT0Checker);

    DefaultLogChecker sComplambdaStarChecker = new SCompLogChecker("LambdaStar", "SYMBOL_LAMBDA_STAR");
    sComplambdaStarChecker.addValueChecker(rateChecker);
    builder.checker(sComplambdaStarChecker);

    DefaultLogChecker sCompMTTRChecker = new SCompLogChecker("MTTR", "DLG_SIF_MTTR");
    sCompMTTRChecker.addValueChecker(timeChecker);
    builder.checker(sCompMTTRChecker);
    DefaultLogChecker sCompMTTR2Checker = new SCompLogChecker("MTTR2", "DLG_SIF_MTTR2");
    sCompMTTR2Checker.addValueChecker(timeChecker);
    builder.checker(sCompMTTR2Checker);

    DefaultLogChecker sCompGammaChecker = new SCompLogChecker("Gamma", "DLG_SIF_GAMMA");
    sCompGammaChecker.addValueChecker(probabilityChecker);
    builder.checker(sCompGammaChecker);
    DefaultLogChecker sCompPIChecker = new SCompLogChecker("Pi", "DLG_SIF_PI");
    sCompPIChecker.addValueChecker(timeChecker);
    builder.checker(sCompPIChecker);
    DefaultLogChecker sCompSigmaChecker = new SCompLogChecker("Sigma", "DLG_SIF_SIGMA");
    sCompSigmaChecker.addValueChecker(probabilityChecker);
    builder.checker(sCompSigmaChecker);
    DefaultLogChecker sCompOmegaRepChecker = new SCompLogChecker("Omega", "DLG_SIF_OMEGA");
    sCompOmegaRepChecker.addValueChecker(probabilityChecker);
    builder.checker(sCompOmegaRepChecker);
    DefaultLogChecker sCompOmegaTestChecker = new SCompLogChecker("OmegaTest", "DLG_SIF_OMEGA_TEST");
    sCompOmegaTestChecker.addValueChecker(probabilityChecker);
    builder.checker(sCompOmegaTestChecker);

    // From here on each checker also receives a component class, SLogComponentActuSensor for this
    // block; the checkers above it are built without one.
    DefaultLogChecker sCompDFFChecker = new SCompLogChecker("Dff", "DLG_SIF_DFF", SLogComponentActuSensor.class);
    sCompDFFChecker.addValueChecker(percentChecker);

    builder.checker(sCompDFFChecker);

    DefaultLogChecker sCompDCDChecker = new SCompLogChecker("DC", "DLG_SIF_DC_D", SLogComponentActuSensor.class);
    sCompDCDChecker.addValueChecker(percentChecker);

    builder.checker(sCompDCDChecker);

    DefaultLogChecker sCompDCSChecker = new SCompLogChecker("DCs", "DLG_SIF_DC_S", SLogComponentActuSensor.class);
    sCompDCSChecker.addValueChecker(percentChecker);

    builder.checker(sCompDCSChecker);

    DefaultLogChecker sCompLambdaDUChecker = new SCompLogChecker("LambdaDU", "DLG_SIF_LAMBDA_DU",
        SLogComponentActuSensor.class);
    sCompLambdaDUChecker.addValueChecker(percentChecker);

    builder.checker(sCompLambdaDUChecker);

    DefaultLogChecker sCompLambdaDDChecker = new SCompLogChecker("LambdaDD", "DLG_SIF_LAMBDA_DD",
        SLogComponentActuSensor.class);
    sCompLambdaDDChecker.addValueChecker(percentChecker);

    builder.checker(sCompLambdaDDChecker);

    DefaultLogChecker sCompLambdaSUChecker = new SCompLogChecker("LambdaSU", "DLG_SIF_LAMBDA_SU",
        SLogComponentActuSensor.class);
    sCompLambdaSUChecker.addValueChecker(percentChecker);

    builder.checker(sCompLambdaSUChecker);

    DefaultLogChecker sCompLambdaSDChecker = new SCompLogChecker("LambdaSD", "DLG_SIF_LAMBDA_SD",
        SLogComponentActuSensor.class);
    sCompLambdaSDChecker.addValueChecker(percentChecker);

    builder.checker(sCompLambdaSDChecker);

    DefaultLogChecker sCompPiPartialChecker = new SCompLogChecker("PiPartialStroking", "DLG_SIF_PI_PARTIAL_STROKING",
        SLogComponentActuSensor.class);
    sCompPiPartialChecker.addValueChecker(timeChecker);

    builder.checker(sCompPiPartialChecker);

    DefaultLogChecker sCompEffPartialChecker = new SCompLogChecker("EffPartialStroking",
        "DLG_SIF_EFF_PARTIAL_STROKING", SLogComponentActuSensor.class);
    sCompEffPartialChecker.addValueChecker(percentChecker);

    builder.checker(sCompEffPartialChecker);

    DefaultLogChecker sCompNbTestPartialChecker = new SCompLogChecker("nbTestsPartialStroking",
        "DLG_SIF_NB_TESTS_PARTIAL_STROKING", SLogComponentActuSensor.class);
    // The count of partial-stroking tests is the only property checked by the integer rule instead
    // of an interval.
    sCompNbTestPartialChecker.addValueChecker(posIntergerChecker);

    builder.checker(sCompNbTestPartialChecker);

    // The alarmed-only diagnostic coverage is the only checker given SLogComponentSensor instead
    // of SLogComponentActuSensor.
    DefaultLogChecker sCompDCAlarmedChecker = new SCompLogChecker("DCAlarmedOnly", "DLG_SIF_DC_ALARMED_ONLY",
        SLogComponentSensor.class);
    sCompDCAlarmedChecker.addValueChecker(percentChecker);

    builder.checker(sCompDCAlarmedChecker);

    // -----------------------------------------------------------------------------------------
    // SLogComponentSolver
    DefaultLogChecker sCompPFDCheckerD = new SCompLogChecker("SolverPFD", "DLG_SIF_PFD_DANGEROUS",
        SLogComponentSolver.class);
    // All four solver PFD and PFH properties, dangerous and safe, are checked against the same
    // probability interval.
    sCompPFDCheckerD.addValueChecker(probabilityChecker);

    builder.checker(sCompPFDCheckerD);

    DefaultLogChecker sCompPFHCheckerD = new SCompLogChecker("SolverPFH", "DLG_SIF_PFH_DANGEROUS",
        SLogComponentSolver.class);
    sCompPFHCheckerD.addValueChecker(probabilityChecker);

    builder.checker(sCompPFHCheckerD);

    DefaultLogChecker sCompPFDCheckerS = new SCompLogChecker("SolverPFDSafe", "DLG_SIF_PFD_SAFE",
        SLogComponentSolver.class);
    sCompPFDCheckerS.addValueChecker(probabilityChecker);

    builder.checker(sCompPFDCheckerS);

    DefaultLogChecker sCompPFHChecker = new SCompLogChecker("SolverPFHSafe", "DLG_SIF_PFH_SAFE",
        SLogComponentSolver.class);
    sCompPFHChecker.addValueChecker(probabilityChecker);

    builder.checker(sCompPFHChecker);

  }

}
