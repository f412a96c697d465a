package Dtd;

import Cvt.Document;

/**
 * Class servant de definition des versions de la dtd de base.<br/>
 * La dtd de base (Base.dtd) comprend des elements issus des appels :<br/>
 ** héritages devant etre maintenus face a la compatibilite.
 ** elements obsoletes mais necessaires au fonctionnement d'anciens dma.
 ** elements necessaires aux "sous-document" dans le cas des fichiers tapply.<br/>
 */
public abstract class DTDVersions {
	/** dtd minimum pour les documents de base */
	public static final String BASE = "Base"; //$NON-NLS-1$
	/**
	 * Base dtd versions, rising by one per entry. Each family below keeps its own sequence, so one
	 * number can mean different dtds: 9 is GRIF2013, BAPPL2012, TAPPL_2011 and MAPPL2012 alike.
	 */
	public static final int GRIF2009_AND_OLDER_DTD_VERSION = 4;

	public static final int GRIF2010_DTD_VERSION = 5;
	public static final int GRIF2011_DTD_VERSION = 6;
	public static final int GRIF2011_H2_DTD_VERSION = 7;
	public static final int GRIF2012_DTD_VERSION = 8;
	public static final int GRIF2013_DTD_VERSION = 9;
	public static final int GRIF2014_DTD_VERSION = 10;
	public static final int GRIF2015_DTD_VERSION = 11;
	public static final int GRIF2016_DTD_VERSION = 12;
	public static final int GRIF2017_DTD_VERSION = 13;
	public static final int GRIF2018_DTD_VERSION = 14;
	public static final int GRIF2019_DTD_VERSION = 15;
	public static final int GRIF2020_DTD_VERSION = 16;
	public static final int GRIF2021_DTD_VERSION = 17;
	public static final int GRIF2022_DTD_VERSION = 18;
	public static final int GRIF2023_DTD_VERSION = 19;
	public static final int GRIF2024_DTD_VERSION = 20;
	/**
	 * Literal 20, equal to the newest base entry but not tied to it; a new base version needs both
	 * lines changed.
	 */
	public static final int BASE_DTD_VERSION = 20;
	/** dans le contexte d'un .bapply, cet Id est la version minimal de la dtd */
	public static final String BAPPL = "BDoc";
	/** pas de version minimal s'appliquant sur la dtd de base, les transformations sur les docdependencies etant exclusivement valables pour les BDoc. */
	public static final int BAPPL2012_DTD_VERSION = 9;
	public static final int BAPPL2013_DTD_VERSION = 10;
	public static final int BAPPL2015_DTD_VERSION = 11;
	public static final int BAPPL2021_DTD_VERSION = 12;
	/**
	 * Current version as an alias of the newest entry; adding a version means repointing this
	 * line.
	 */
	public static final int BAPPL_DTD_VERSION = BAPPL2021_DTD_VERSION;

	/** dans le contexte de multibool, descend au minimum a la dtd 2011, et non 2010 comme dtd Base */
	public static final String MULTIBOOL = "MultiBool";
	/**
	 * This family starts at 1.
	 */
	public static final int MULTIBOOL_APPL_DTD_VERSION_2012 = 1;
	public static final int MULTIBOOL_APPL_DTD_VERSION_2013 = 2;
	public static final int MULTIBOOL_APPL_DTD_VERSION_2014 = 3;
	public static final int MULTIBOOL_APPL_DTD_VERSION_2015 = 4;
	public static final int MULTIBOOL_APPL_DTD_VERSION_2016 = 5;
	public static final int MULTIBOOL_APPL_DTD_VERSION_2018 = 6;
	public static final int MULTIBOOL_APPL_DTD_VERSION_2021 = 7;
	/**
	 * Literal 7 equal to MULTIBOOL_APPL_DTD_VERSION_2021 but not an alias; keep the two in step.
	 */
	public static final int MULTIBOOL_APPL_DTD_VERSION = 7;

	public static final String EAPPL = "EDoc";
	public static final int EAPPL_DTD_VERSION_2012 = 1;
	public static final int EAPPL_DTD_VERSION_2013 = 2;
	public static final int EAPPL_DTD_VERSION_2018 = 3;
	public static final int EAPPL_DTD_VERSION_2021 = 4;
	public static final int EAPPL_DTD_VERSION = EAPPL_DTD_VERSION_2021;

	public static final String RAPPL = "RDoc";
	// pas de versions specificiques de la dtd de Base
	public static final int RAPPL_2012_DTD_VERSION = 7;
	public static final int RAPPL_2013_DTD_VERSION = 8;
	public static final int RAPPL_2021_DTD_VERSION = 9;
	public static final int RAPPL_DTD_VERSION = RAPPL_2021_DTD_VERSION;

	public static final String SAPPL = "SDoc";
	// pas de versions specificiques de la dtd de Base
	public static final int SIL2012_DTD_VERSION = 2;
	public static final int SIL2013_DTD_VERSION = 3;
	public static final int SIL2014_DTD_VERSION = 4;
	public static final int SIL2015_DTD_VERSION = 5;
	public static final int SIL2016_DTD_VERSION = 6;
	public static final int SIL2021_DTD_VERSION = 7;
	public static final int SILAPPL_DTD_VERSION = SIL2021_DTD_VERSION;

	// pas de version minimale.
	public static final String TAPPL = "TDoc";
	/**
	 * This family starts at 9.
	 */
	public static final int TAPPL_2011_DTD_VERSION = 9;
	public static final int TAPPL_2012_DTD_VERSION = 10;
	public static final int TAPPL_2013_DTD_VERSION = 11;
	public static final int TAPPL_2021_DTD_VERSION = 12;
	public static final int TAPPL_DTD_VERSION = TAPPL_2021_DTD_VERSION;

	// pas de version minimale.
	public static final String DAPPL = "DDoc";
	public static final int DAPPL2018_DTD_VERSION = 1;
	public static final int DAPPL2021_DTD_VERSION = 2;
	public static final int DAPPL_DTD_VERSION = DAPPL2021_DTD_VERSION;

	public static final String OAPPL = "ODoc";
	public static final int OAPPL_DTD_VERSION_2013 = 1; // premiere dtd.
	/**
	 * Intermediate alpha, beta and numbered steps each take the next number, so the sequence stays
	 * consecutive.
	 */
	public static final int OAPPL_DTD_VERSION_2014_ALPHA_10 = 2;
	public static final int OAPPL_DTD_VERSION_2014 = 3;
	public static final int OAPPL_DTD_VERSION_2014_3 = 4;
	public static final int OAPPL_DTD_VERSION_2015_ALPHA_6 = 5;
	public static final int OAPPL_DTD_VERSION_2015_ALPHA_10 = 6;
	public static final int OAPPL_DTD_VERSION_2015_BETA_3 = 7;
	public static final int OAPPL_DTD_VERSION_2015 = 8;
	public static final int OAPPL_DTD_VERSION_2016 = 9;
	public static final int OAPPL_DTD_VERSION_2017_ALPHA_9 = 10;
	public static final int OAPPL_DTD_VERSION_2017 = 11;
	public static final int OAPPL_DTD_VERSION_2018 = 12;
	public static final int OAPPL_DTD_VERSION_2019 = 13;
	public static final int OAPPL_DTD_VERSION_2020 = 14;
	public static final int OAPPL_DTD_VERSION_2021 = 15;
	public static final int OAPPL_DTD_VERSION_2024 = 16;
	public static final int OAPPL_DTD_VERSION = OAPPL_DTD_VERSION_2024;

	public static final String PAPPL = "PDoc";
	// pas de version specifique de la dtd de base
	public static final int PAPPL2012_DTD_VERSION = 8;
	public static final int PAPPL2013_DTD_VERSION = 9;
	public static final int PAPPL2021_DTD_VERSION = 10;
	public static final int PAPPL_DTD_VERSION = PAPPL2021_DTD_VERSION;

	public static final String QAPPL = "QDoc";
	public static final int QAPPL2011_DTD_VERSION = 8;
	public static final int QAPPL2012_DTD_VERSION = 9;
	public static final int QAPPL2013_DTD_VERSION = 10;
	public static final int QAPPL2014_DTD_VERSION = 11;
	public static final int QAPPL2014_SP1_DTD_VERSION = 12;
	public static final int QAPPL2016_DTD_VERSION = 13;
	public static final int QAPPL2017_DTD_VERSION = 14;
	public static final int QAPPL2019_DTD_VERSION = 15;
	public static final int QAPPL2021_DTD_VERSION = 16;
	public static final int QAPPL_DTD_VERSION_2024 = 17;
	public static final int QAPPL_DTD_VERSION = QAPPL_DTD_VERSION_2024;

    public static final String UAPPL = "UDoc";
	public static final int UAPPL_DTD_VERSION_2017 = 1;
    public static final int UAPPL_DTD_VERSION_2019 = 2;
    public static final int UAPPL_DTD_VERSION_2020 = 3;
    public static final int UAPPL_DTD_VERSION_2024 = 4;
    public static final int UAPPL_DTD_VERSION = UAPPL_DTD_VERSION_2024;

	public static final String KAPPL = "KDoc";
	public static final int KAPPL2012_DTD_VERSION = 11;
	public static final int KAPPL2013_DTD_VERSION = 12;
	public static final int KAPPL_DTD_VERSION = KAPPL2013_DTD_VERSION;

	public static final String MAPPL = "MDoc";
	// pas de versions specificiques de la dtd de Base
	public static final int MAPPL2012_DTD_VERSION = 9;
	public static final int MAPPL2013_DTD_VERSION = 10;
	public static final int MAPPL2015_DTD_VERSION = 11;
	public static final int MAPPL_DTD_VERSION = MAPPL2015_DTD_VERSION;

	/**
	 * Retourne le prefixe de la dtd utilisee dans le document.
	 * @param doc
	 * @return
	 */
	public static String getDtdPrefix(Document doc) {

		// Delegates with the document's dtd location and fails the same way as the string variant.
		String pathDtd = doc.getDtdLocation();
		return getDtdPrefix(pathDtd);

	}

	/**
	 * Retourne le prefixe d'un document dont l'url de la dtd est passe en parametre.
	 * @param pathDtd
	 * @return
	 */
	public static String getDtdPrefix(String pathDtd) {
		// Drops the last four characters, assumed to be ".dtd": ".../Base.dtd" gives ".../Base". A
		// location shorter than four characters throws StringIndexOutOfBoundsException.
		String shortPath = pathDtd.substring(0, pathDtd.length() - 4);
		// Keeps the text after the last "/", here "Base"; with no "/" lastIndexOf gives -1 and the
		// whole string is kept. For ".../BDoc.dtd" the result "BDoc" equals BAPPL.
		return shortPath.substring(shortPath.lastIndexOf("/") + 1);
	}

}
