package Bool.Tables;

public class ModelTableSysComp {
}
