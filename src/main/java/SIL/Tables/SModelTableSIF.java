package SIL.Tables;

public class SModelTableSIF {
}
