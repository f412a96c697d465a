package Cvt.Logical;

import Cvt.Logical.FormatLogicals.CompilFormater;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;

import Util.IO.IndentWriter;

import java.io.IOException;
import java.util.function.Supplier;

/** classe pour les Logicals dont l'architecture est generique */
public abstract class LogicalWithBuilder extends Logical
{
	/** objet decrivant les proprietes */
	protected final LogTypeDefine define;

	/** constructeur */
	private LogicalWithBuilder(LogTypeDefine define)
	{
		// The definition is stored before the property loop so overrides called during
		// construction can already read it.
		this.define=define;

		define.getProperties().forEach(p->
		{
			Supplier<Object> defValueSupplier=p.getDefaultValueSupplier();
			// Defaults are set in declaration order, so a default supplier must not read other
			// properties of this logical, which may not be set yet.
			setProperty(p.getKey(),defValueSupplier!=null?defValueSupplier.get():null);	//ATTENTION, la definition ne doit pas dependre d'autres valeurs car cela n'a pas encor ete definit
		});
	}

	/** constructeur */
	protected LogicalWithBuilder(int dataType, int... dataManagerType) {this(getDefine(dataType,dataManagerType));}

	/** recupere la definition */
	private static LogTypeDefine getDefine(int dataType, int... dataManagerType)
	{
		// Managers are tried in the order given and the first one defining the data type wins.
		for (int dmType:dataManagerType)
		{
			LogTypeDefineFactory f=LogTypeDefineFactory.getDefineFactory(dmType);
			if (f!=null && f.getTypeDefine(dataType)!=null) return f.getTypeDefine(dataType);
		}
		// With assertions off, an unknown type yields a null definition and construction then
		// fails on the first use of it.
		assert false : "logical definition not found "+dataType;
		return null;
	}

	@Override public final int getDataType() {return define.getDataType();}

	@Override public String getBaseName() {return define.getBaseName();}
	public String getXMLKey() {return define.getXmlKey();}


	//****************************************************************************
	// Methodes pour l'ecriture XML
	/** indique si le logical n'a pas de contenu (ecrit alors une balise auto-fermante) */
	protected boolean isEmpty() {return define.getProperties().isEmpty();}

	@Override
	public final void writeExternalXML(IndentWriter out ) throws IOException
	{
		//Balise ouvrante et attributs
		out.write("<");	out.write(getXMLKey());
		// Attributes go inside the opening tag, so they must be written before it is closed either
		// way.
		writeAttributXML( out );

		//Elements
		if (isEmpty())	{ out.write(" />\n"); }
		else
		{
			out.write(">\n");
			out.addIndent( 1 );
			// Content is indented one level and the indent is restored before the closing tag,
			// keeping it aligned with the opening one.
			writeContentXML(out);
			out.write("\n");
			out.addIndent( -1 );
			out.write("</");	out.write(getXMLKey());	out.write(">\n");
		}
	}

	/**
	 * @return true for the properties written as attributes by writeAttributXML beside the usual
	 * ones: numbers, texts, booleans, enums, laws, colours, and the values plugins give and the risk
	 * keys of the matrices (in JSON)
	 */
	private static boolean isAttribut(LogPropDefine p)
	{
		Class<?> t=p.getType();
		return !java.util.Arrays.asList("ID","Name","AutoName","Desc").contains(p.getKey())
			&& (Util.Bean.CvtNumber.class.isAssignableFrom(t) || String.class.equals(t) || Util.Bean.CvtBool.class.equals(t) || t.isEnum() || Cvt.Law.Law.class.isAssignableFrom(t)
			|| Cvt.Plugin.Props.PluginLogPropsValue.class.isAssignableFrom(t) || Util.Bean.CvtColor.class.equals(t) || Bool.Doc.MatrixCoeff.class.equals(t));
	}

	/** ecris les attributs : les usuels, puis les autres proprietes simples de la definition (un '@' de la cle ecrit '_', qu'un nom XML ne peut contenir) */
	@Override
	public void writeAttributXML(IndentWriter out) throws IOException
	{
		super.writeAttributXML(out);
		for (LogPropDefine p:define.getProperties())
		{
			Object value=getProperty(p.getKey());
			if (isAttribut(p) && value!=null)
				out.write(" "+p.getKey().replace('@','_')+"=\""+Util.Xml.XMLEscape.toXML(p.getLogToStringConverter().apply(value))+"\"");
		}
	}

	@Override
	protected boolean isAttributeWritten(String key)
	{
		return getProperty(key)!=null && define.getProperties().stream().anyMatch(p->p.getKey().equals(key) && isAttribut(p));
	}

	/** lis les attributs ecrits par writeAttributXML ; ceux absents gardent leur valeur */
	@Override
	public void readExternalXML(java.util.Map map, Cvt.Import.XMLHelperReader helper) throws org.xml.sax.SAXParseException
	{
		super.readExternalXML(map, helper);
		for (LogPropDefine p:define.getProperties())
		{
			Object value=map.get(p.getKey().replace('@','_'));
			if (isAttribut(p) && value!=null)
			{
				try {setProperty(p.getKey(), p.getStringToLogConverter().apply(value.toString()));}
				catch (RuntimeException e) {throw new org.xml.sax.SAXParseException(e.getMessage(), helper.getLocator());}
			}
		}
	}

	/** ecris le contenu */
	protected void writeContentXML(IndentWriter out ) throws IOException
	{
		for (LogPropDefine p:define.getProperties())
		{
			// Only properties whose declared type is a FormatLogicals or subtype are written as
			// content, and other properties are skipped here.
			if (FormatLogicals.class.isAssignableFrom(p.getType()))
				writeFLRessource(out,p.getKey());
			else if (AssocValues.class.isAssignableFrom(p.getType()) && getProperty(p.getKey())!=null)
				((AssocValues)getProperty(p.getKey())).writeExternalXML(out,p.getKey());
		}
	}


	//****************************************************************************
	// Compilation des proprietes de type FormatLogicals ou CompilFormater
	@Override
	public final void compilFormat(FormatLogsCompiler lfc)
	{
		FormatLogicals fl;
		CompilFormater cf;

		for (LogPropDefine p:define.getProperties())
		{
			// FormatLogicals properties go to the compiler itself, while CompilFormater properties
			// compile themselves with it, and null values are skipped.
			if (FormatLogicals.class.isAssignableFrom(p.getType()))
			{
				fl=getFLProperty(p.getKey());
				if (fl!=null) lfc.action(fl);
			}
			else if (CompilFormater.class.isAssignableFrom(p.getType()))
			{
				cf=(CompilFormater)getProperty(p.getKey());
				if (cf!=null) cf.compilFormat(lfc);
			}
		}
	}
}
