package SIL.Doc;

/**
 * A sensor: an actuator-sensor with the coverage of its alarmed-only detections (in %).
 */
public class SLogComponentSensor extends SLogComponentActuSensor {
    public SLogComponentSensor() {
        // This runs after the actuator-sensor constructor, so a sensor also holds all the actuator
        // parameters.
        addParams("DCAlarmedOnly", "0");
    }

    @Override
    public String getKind() {
        return "sensor";
    }
}
