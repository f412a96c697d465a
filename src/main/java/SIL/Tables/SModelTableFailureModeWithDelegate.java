package SIL.Tables;

public class SModelTableFailureModeWithDelegate {
}
