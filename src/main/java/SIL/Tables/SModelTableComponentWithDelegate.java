package SIL.Tables;

public class SModelTableComponentWithDelegate {
}
