package SIL.Doc;

/**
 * An actuator, and the base of the sensors: the coverage of its tests and the split of its failure
 * rate (in %), its partial stroking tests.
 */
public class SLogComponentActuSensor extends SLogComponent {
    public SLogComponentActuSensor() {
        // Every parameter starts at "0". A sensor adds its own parameters on top of these, so keys
        // added here apply to both kinds.
        addParams("Dff", "0", "DC", "0", "DCs", "0", "LambdaDU", "0", "LambdaDD", "0", "LambdaSU", "0", "LambdaSD", "0", "PiPartialStroking", "0",
                "EffPartialStroking", "0", "nbTestsPartialStroking", "0");
    }

    @Override
    public String getKind() {
        return "actuator";
    }
}
