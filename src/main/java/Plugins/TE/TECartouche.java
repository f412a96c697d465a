/*
 * Builds the commands that set up a page footer showing a company logo. createCartouche returns
 * null unless it is called with force true, because the feature flags are fixed to false. When it
 * goes on, each command is executed with firstdo as soon as it is built, and most are collected
 * into the returned array. The logo setup runs only for a page whose footer has no cached data
 * yet.
 */
package Plugins.TE;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Cmd.Footer.CmdModifyFooterPage;
import Cvt.Document;
import Cvt.File.CmdCreateLogFile;
import Cvt.File.LogFile;
import Cvt.File.Wrapper.WrapperImg;
import Cvt.Graphic.Page;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogPage;
import Cvt.Res.ResIcon;

import Sentinel.CvtHasp;

import Util.Bean.CvtBool;
import Util.Debug;
import Util.File.FileCopyUtility;
import Util.File.TemporaryFileCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Gestion du cartouche de page.
 */
public class TECartouche
{

  
	public static boolean withTECartouche()
  {
    // True with the full licence or in debug mode.
    return CvtHasp.getInstance().isVersionFullTotal() || Debug.isDebug() ;
  }

//-----------------------------------------------------------------------------
  
  public static CmdArray createCartouche(Document doc, Page newPage, boolean force)
  {
    if ( ! force && ! withTECartouche() )
      return null;
    
    
    // Fonctionnalité désactivée : seul l'appel forcé crée le cartouche.
    boolean fullTotalFeature = false;
    // Both flags are false, so fullTotalFeature stays false after the OR.
    boolean fullBidFeature   = false;
    fullTotalFeature = fullTotalFeature || fullBidFeature;
    

    // Example: force false with the full licence passes the first check but returns null here;
    // only force true reaches the rest.
    if ( ! force && ! fullTotalFeature )
      return null;
    
    final CmdArray cmds = new CmdArray(doc);
    
    // Ajout dans le cartouche page pour permettre l'affichage du logo.
    final CmdModifyFooterPage cmdModifyFooterPage = new CmdModifyFooterPage(doc);
    cmdModifyFooterPage.setCurrentPage(newPage);
    cmdModifyFooterPage.setDisplayBox(false);
    cmdModifyFooterPage.firstdo();
    cmds.add( cmdModifyFooterPage );
    
    
    // The page footer logical is read from the command only after firstdo has run it.
    final LogPage logPage = cmdModifyFooterPage.getLogPage();
    // A footer that already holds cached data keeps its logo, and the whole setup is skipped.
    if ( ! logPage.isWithCachedData() )
    {
      // Initialisation à proportional.
      
      final CmdLogChgDataProperty cmd = new CmdLogChgDataProperty(doc, logPage, "Proportional", new CvtBool(true) );
      cmd.firstdo();
      cmds.add(cmd);
      
      

      // Mise en place de l'icône.
      final File logo;
      try
      {
        final URL elfIcon = ResIcon.getURLIcon("logo-total.gif");
        final InputStream is = elfIcon.openStream();
        // The bundled logo resource is copied to a temporary file so that it can be loaded as a
        // document file; the file is removed when the JVM exits.
        logo = TemporaryFileCreator.createTempFile("logo-te", ".svg");
        logo.deleteOnExit();
        final FileOutputStream os = new FileOutputStream(logo);
        FileCopyUtility.copy(is, os);
      }
      catch ( IOException e)
      {
        // Commands already executed above stay applied when the copy fails.
        throw new RuntimeException(e);
      }
      
      final CmdCreateLogFile cmdAddSvg = new CmdCreateLogFile(doc, logo);
      cmdAddSvg.firstdo();
      cmds.add( cmdAddSvg );

      // The created file logical is only available after cmdAddSvg has run.
      final LogFile logLogo = cmdAddSvg.getLogical();
      final CmdLogChgDataProperty cmdChgFile = new CmdLogChgDataProperty(doc, logLogo, "SrcPath", "CompanyLogo.svg" );
      cmdChgFile.firstdo();

      final CmdLogModifierFormatLogical cmdChgLogo = new CmdLogModifierFormatLogical(doc, logPage, "Logo", FormatLogicals.createUnAttachedFormatLogicals(logLogo, logPage));
      cmdChgLogo.firstdo();
      cmds.add(cmdChgLogo);

      // The page is marked cached before its cached data's wrapper is read and flagged for
      // refresh.
      final CmdLogChgDataProperty cmdCached = new CmdLogChgDataProperty(doc, logPage, "IsCached", new CvtBool(true) );
      cmdCached.firstdo();
      cmds.add(cmdCached);
      
      ((WrapperImg)logPage.getCachedData().getWrapper()).setNeedRefresh(true);
    }
    
    return cmds;
  }
}
