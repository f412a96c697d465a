/*
 * Imports a batch of model-modification cases from a spreadsheet through the "grif-importer-xls"
 * plugin. actionImportXLS loads a JSON field definition, fills its Type, Property and Value fields
 * from the document's batchable types and properties, then hands it to the plugin action with this
 * object registered as its listener. When the plugin fires a "result" change, propertyChange turns
 * each sheet into a CaseAnalysis whose rows become DefaultModelModifier entries wrapping
 * CmdLogModifier commands. The existing cases are then replaced through the abstract clearCases
 * and addCase, and the collected messages are shown.
 */
package Computation.Batch;

import Computation.Case.CaseAnalysis;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logging.GRIFMessagesBox;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;
import Cvt.Plugin.Actions.GrifPluginAction;
import Cvt.Plugin.PluginManager;
import Cvt.Plugin.Plugins.ActionPlugin;
import Cvt.Res.ResCvt;
import Cvt.Util.File.GrifDirectories;

import Util.Bean.CvtBool;
import Util.File.FileCopyUtility;
import Util.IO.StringBuilderOutputStream;
import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.swing.JComponent;

/**
 * The same instance serves as the menu action and as the listener on the plugin action, so
 * subclasses only decide where imported cases are stored.
 */
public abstract class XLSBatchActionImport extends GrifAbstractAction implements PropertyChangeListener
{
	private JComponent _parent;
		
	private Document   _doc;
	
	public XLSBatchActionImport(JComponent parent, Document doc)
	{
		super("IMPORT_BATCH_FROM_XLSX");
		_parent = parent;
		_doc = doc;
	}
		
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		actionImportXLS(_parent);
	}

	/**
	 * Called once per non-null import result, after every sheet has been processed and before the
	 * new cases are added, so imported cases replace the existing ones.
	 */
	public abstract void clearCases();
	
	public abstract void addCase(CaseAnalysis ca);
	
	
	protected void actionImportXLS(JComponent parent)
	{
		// If the importer plugin is not installed, the action returns without any message.
		ActionPlugin plugin = (ActionPlugin)PluginManager.getInstance().getPlugin("grif-importer-xls");
			
		if(plugin == null)
			return;
		
		GrifPluginAction actionDefine = plugin.getAction("action-define-from-json");
			
		// The bundled definition must load even when a saved copy exists, because a null result
		// aborts before that copy is read.
		String definitionJson = getBatchDefinition();
		
		if(definitionJson == null)
		{
			CvtOptionPane.showErrorDialog(parent, ResCvt.getString( "DLG_MSG_FILE_OPEN_ERROR" ));
			return;
		}
		File dir = GrifDirectories.getPluginUserDir("grif-importer-xls");
		// The application ID in the name keeps a separate saved definition per application, and
		// the same name is passed to the plugin as "write" below.
		File jsonFile = new File(dir, "grif-xls-batch-"+Appl.getAppl().getID()+".json");
		
		if(jsonFile.exists())
		{
			try {
				definitionJson = Files.readString(jsonFile.toPath(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				// If the saved copy cannot be read, the bundled definition is kept and only a
				// warning is logged.
				Loggeur.log(Level.WARNING, e.getMessage());
			}
		}
		
		// Keys keep their original case here because they are shown to the user, unlike the
		// lowercased maps in propertyChange; HashMap leaves the order of types unspecified.
		Map<String, Map<String, LogPropDefine>> propMapByLogType = new HashMap<>();
		
		for(LogTypeDefine d : _doc.getLogicalManager().getLogTypeDefines())
		{
			// A type with the batch modifier but no batchable property still gets an empty map and
			// is listed, for example as "Pump={}".
			if(d.isWithBatchModifier() == false)
				continue;
			
			Map<String, LogPropDefine> map = new HashMap<>();
			for(LogPropDefine p : d.getProperties())
			{
				if(!p.isBatchable())
					continue;
				
				map.put(p.getScriptCode(), p);
			}
			propMapByLogType.put(d.getShortName(), map);
		}
		
		
		ObjectMapper mapper = new ObjectMapper();
		ObjectReader reader = mapper.reader();
		try {
			JsonNode node = reader.readTree(definitionJson);
			
			JsonNode fields = node.get("fields");
			
			for(JsonNode field : fields)
			{
				if(field.get("code").textValue().equals("Type"))
				{
					ObjectNode n = (ObjectNode)field;
					// putArray replaces any expectedValues already present in the definition.
					ArrayNode arrayNode = n.putArray("expectedValues");
					Collection<String> expectedValues = getExpectedTypes(propMapByLogType);
					expectedValues.forEach(expectedValue -> {
						arrayNode.add(expectedValue);
					});
					
				}
				else if(field.get("code").textValue().equals("Property"))
				{
					ObjectNode n = (ObjectNode)field;
					n.put("userDisplay", getUserDisplayProperty(propMapByLogType));
					
				}
				else if(field.get("code").textValue().equals("Value"))
				{
					ObjectNode n = (ObjectNode)field;
					n.put("userDisplay", getUserDisplayValue(propMapByLogType));
				}
			}
			definitionJson = node.toPrettyString();
		} catch (IOException e) {
			// A parse failure only logs and aborts, with no dialog shown.
			Loggeur.log(e);
			return ;
		}
		
		actionDefine.putValue("json", definitionJson);
		actionDefine.putValue("write", jsonFile.getName());
		
		// Listeners from any XLSBatchActionImport, including this one from an earlier run, are
		// removed so exactly one instance rebuilds the cases when the result arrives.
		List<PropertyChangeListener> olds = new ArrayList<>();
		
		Arrays.stream(actionDefine.getPropertyChangeListeners()).forEach(listener -> {
			if(listener instanceof XLSBatchActionImport)
				olds.add(listener);
		});
		
		olds.forEach(old -> actionDefine.removePropertyChangeListener(old));
		
		actionDefine.addPropertyChangeListener(this);
		
		// Opens the plugin's import; the parsed sheets come back later through propertyChange.
		actionDefine.actionPerformed(new ActionEvent(parent, 0, null));
		
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent e) 
	{
		if("result".equals(e.getPropertyName()))
		{
			DataManager mng = _doc.getLogicalManager();
			
			// Keys are lowercased so that a cell value such as "PUMP" matches the short name
			// "Pump"; LinkedHashMap keeps the manager's order.
			Map<String, LogTypeDefine> typeDefs = new LinkedHashMap<>();
			Map<String, Map<String, LogPropDefine>> propMapByLogType = new LinkedHashMap<>();		
			
			for(LogTypeDefine d : mng.getLogTypeDefines())
			{
				if(d.isWithBatchModifier() == false)
					continue;
				
				Map<String, LogPropDefine> map = new LinkedHashMap<>();
				for(LogPropDefine p : d.getProperties())
				{
					if(!p.isBatchable())
						continue;
					
					map.put(p.getScriptCode().toLowerCase(), p);
					
				}
				
				propMapByLogType.put(d.getShortName().toLowerCase(), map);
				typeDefs.put(d.getShortName().toLowerCase(), d);
			}
			
			// The result is expected to map each sheet name to its rows, each row being a map from
			// column header to cell value.
			Map<String, List<?>> newValue = (Map<String, List<?>>)e.getNewValue();
			
			// A null result leaves the current cases untouched and shows nothing.
			if(newValue != null)
			{

				GRIFMessages msgs = new GRIFMessages();
				
				List<CaseAnalysis> cas = new ArrayList<>();
				
				newValue.forEach((k,values) -> {
					CaseAnalysis ca = createCase(msgs, typeDefs, propMapByLogType,k, (List<Map<String, ?>>)values);
					if(ca != null)
						cas.add(ca);
				});
				
				clearCases();
				
				cas.forEach(ca -> addCase(ca));
				
				// The success message appears only when no row produced an error or a warning.
				if(msgs.isEmpty())
					msgs.addInfo(ResCvt.getString("IMPORT_SUCCESSFULL"));
				
				GRIFMessagesBox.showMessages(_parent, msgs);
			}
		}
	}
	
	/**
	 * Checks each row in turn for Type, Name, an existing logical, Property, modifier class, Value
	 * and conversion; the first failure adds a message and skips only that row, so the case is
	 * returned with the remaining modifiers.
	 */
	private CaseAnalysis createCase(GRIFMessages msgs, Map<String, LogTypeDefine> typeDefs, Map<String, Map<String, LogPropDefine>> propMapByLogType, String sheetName,  List<Map<String, ?>> rows)
	{
		// Cloning the default case leaves it unchanged while the new case inherits its parameters.
		CaseAnalysis newCase = _doc.getResultBank().getDefaultCaseAnalysis().clone();
		newCase.setName(sheetName);
		
		DataManager mng = _doc.getLogicalManager();

		List<DefaultModelModifier> lstModif = new ArrayList<>();
		
		rows.forEach(properties -> {
			
			// Column headers must match "Type", "Name", "Property" and "Value" exactly, while the
			// cell values themselves are matched case-insensitively.
			String typeName = (String)properties.get("Type");
			
			LogTypeDefine typedef = typeName == null ? null : typeDefs.get(typeName.toLowerCase());
			
			if(typedef == null)
			{
				msgs.addError(ResCvt.msgFormat("IMPORT_BATCH_INVALID_TYPE", sheetName, typeName));
				return ;
			}
		
			String logName = (String)properties.get("Name");
			
			if(logName == null || logName.isBlank())
			{
				msgs.addError(ResCvt.msgFormat("IMPORT_BATCH_INVALID_NAME", sheetName, logName));
				return ;
			}
			
			Logical log = mng.findByName(typedef.getDataType(), logName);
			
			// A name not found in the model is only a warning, but the row is still skipped.
			if(log == null)
			{
				msgs.addWarning(ResCvt.msgFormat("IMPORT_BATCH_INVALID_NAME", sheetName, logName));
				return ;
			}
			
			// This map exists because typedef was found under the same lowercased key; for example
			// "Pump" and "pump" both resolve through "pump".
			Map<String, LogPropDefine> logPropDefines = propMapByLogType.get(typeName.toLowerCase());
			
			String propName = (String)properties.get("Property");
			
			if(propName == null || propName.isBlank() || !logPropDefines.containsKey(propName.toLowerCase()))
			{
				// The error message lists the valid property codes in lowercase, joined as "a, b".
				msgs.addError(ResCvt.msgFormat("IMPORT_BATCH_INVALID_PROPERTY", sheetName, typeName, propName, logPropDefines.keySet().stream().collect(Collectors.joining(", "))));
				return ;
			}
			
			LogPropDefine propDefine = logPropDefines.get(propName.toLowerCase());
			
			Class<? extends CmdLogModifier> cmdCl = propDefine.getCmdLogModifierClass();
			
			// A batchable property without a modifier class is a configuration error, which also
			// trips the assertion when assertions are enabled.
			if(cmdCl == null)
			{
				Loggeur.log(Level.SEVERE, "Command modifier non définie pour "+typeName.toLowerCase()+"/"+propName.toLowerCase());
				msgs.addError(ResCvt.getString("DLG_MSG_RESALER_CONTACT"));
				assert(false);
				return ;
			}
			CmdLogModifier cmd = null;
			try
			{
				// The modifier class needs a public constructor taking a Document.
				@SuppressWarnings("unchecked")
				Constructor constructor = cmdCl.getConstructor(Document.class);
				cmd = (CmdLogModifier)constructor.newInstance(_doc);
			} 
			catch (Exception e) 
			{
				Loggeur.log(e);
				msgs.addError(ResCvt.getString("DLG_MSG_RESALER_CONTACT"));
				assert(false);
				return ;
			}
			
			cmd.setLogical(log);
			cmd.setPropertyKey(propDefine.getKey());
			
			String valueStr = (String)properties.get("Value");
			
			// A blank value is rejected before any conversion, with " null" shown as the offending
			// value.
			if(valueStr == null || valueStr.isBlank())
			{
				msgs.addError(ResCvt.msgFormat("IMPORT_BATCH_INVALID_VALUE", sheetName, typeName, propName, " null", propDefine.getExampleOfValue()));
				return ;
			}
			
			// Any exception thrown by the converter becomes an invalid-value error that shows the
			// example value; without a converter, the raw string is stored.
			if(propDefine.getStringToLogConverter() != null)
			{
				try
				{
					Object value = propDefine.getStringToLogConverter().apply(valueStr);
					cmd.setNewProperty(value);
				}
				catch(Exception e)
				{
					msgs.addError(ResCvt.msgFormat("IMPORT_BATCH_INVALID_VALUE", sheetName, typeName, propName, valueStr, propDefine.getExampleOfValue()));
					return ;
				}
			}
			else
				cmd.setNewProperty(valueStr);

			
			lstModif.add(new DefaultModelModifier(cmd));
			
		});
		
		// Replaces the cloned case's modifiers with those from the valid rows, which leaves an
		// empty list if no row passed.
		newCase.getParams().setModelModifiers(new ModelModifiers(lstModif));
		
		return newCase;
	}
	
	/**
	 * Tries the resource file located by GrifDirectories first, then the classpath resource
	 * resolved relative to Appl's package; returns null if both fail.
	 */
	protected  String getBatchDefinition()
	{		
		String batchFileName = "grif-xls-batch.json";
		
		try
		{
			File f = GrifDirectories.getResource(Appl.class, batchFileName);
			return Files.readString(f.toPath(), StandardCharsets.UTF_8);
			
			}
		catch(Exception e)
		{
	
			InputStream stream = Appl.class.getResourceAsStream(batchFileName);
			
			if(stream == null)
			{
				Loggeur.log(e);
				return null;
			}
			
			StringBuilderOutputStream ref = new StringBuilderOutputStream(StandardCharsets.UTF_8);
			
			try {
				FileCopyUtility.copy(stream, ref);
			} 
			catch (IOException e1) 
			{
				Loggeur.log(e1);
				// Both failures are logged so the cause of the first attempt is not lost.
				Loggeur.log(e);
				return null;
			}
			
			return ref.toString();
		}
	}
	
	
	private Collection<String> getExpectedTypes(Map<String, Map<String, LogPropDefine>> propMapByLogType )
	{
		// Returns the map's live key set, in HashMap order.
		return propMapByLogType.keySet();
	}
	
	private String getUserDisplayProperty(Map<String, Map<String, LogPropDefine>> propMapByLogType)
	{

		// One line per type, for example a type "Pump" with properties "Flow" and "Rate" gives
		// "Pump={Flow, Rate}".
		return propMapByLogType.keySet().stream()
				.map(key -> key + "="+ propMapByLogType.get(key).keySet().stream().collect(Collectors.joining(", ", "{", "}")))
				.collect(Collectors.joining("\n"));
		
	}
	
	/**
	 * Uses the same layout as getUserDisplayProperty but appends each example value in
	 * parentheses, for example "Pump={Flow (10), Rate}" when Rate has no example.
	 */
	private String getUserDisplayValue(Map<String, Map<String, LogPropDefine>> propMapByLogType)
	{
		StringBuilder sb = new StringBuilder();
		
		// A mutable flag is needed because lambdas cannot reassign a local, and it keeps the first
		// entry from getting a separator.
		CvtBool more = new CvtBool(false);
		
		propMapByLogType.forEach((k, map) -> {
			
			if(more.Bool())
				sb.append("\n");
			else
				more.setValue(true);
			
			sb.append(k);
			sb.append("=");
			sb.append("{");
			
			CvtBool more2 = new CvtBool(false);
			map.forEach((prop, def) -> {
				
				if(more2.Bool())
					sb.append(", ");
				else
					more2.setValue(true);
				
				sb.append(prop);
				
				String example = def.getExampleOfValue();
				if(example != null)
				{
					sb.append(" (");
					sb.append(example);
					sb.append(")");
				}
			});
			
			sb.append("}");
		});
		
		return sb.toString();
	}

}
