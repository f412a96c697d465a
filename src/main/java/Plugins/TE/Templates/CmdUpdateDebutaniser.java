/*
 * Turns the current document into the debutaniser example template and saves it. firstdo first
 * deletes every matrix model, acceptability level and file data entry, the current page's title
 * block and all images. It then recreates the attributes, three acceptability levels, three 5x5
 * matrices, the logo icon, a title block with its description and a preview, and exports the
 * result under a fixed file name. setDstDirectory should be called before firstdo so the export
 * lands in the intended folder.
 */
package Plugins.TE.Templates;

import Bool.Doc.LogAcceptability;
import Bool.Doc.LogMatrixModel;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogDataDel;
import Cvt.Document;
import Cvt.File.LogFile;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolPage;
import Cvt.Images.CmdImagesListChangeNoGUI;
import Cvt.Images.DocImagesList;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogPage;
import Cvt.Logical.Logical;
import Cvt.Util.Templates.Tree.TemplateUtils;

import java.util.ArrayList;
import java.util.Collection;

public class CmdUpdateDebutaniser extends CmdGenTemplate
{
    public CmdUpdateDebutaniser(Document doc)
    {
        super(doc);
    }

    @Override
    public void firstdo()
    {
        DataManager mng = _doc.getLogicalManager();

        {
            // The matching logicals are copied into a new list first, so the deletions do not
            // change the collection that forEach is walking.
            Collection<Logical> logs = new ArrayList<>(mng.collect(LogMatrixModel.TYPE));
            logs.forEach((log) ->
            {
                CmdLogDataDel cmd = new CmdLogDataDel(_doc, mng, log);
                cmd.firstdo();
            });
        }

        {
            Collection<Logical> logs = new ArrayList<>(mng.collect(LogAcceptability.TYPE));
            logs.forEach((log) ->
            {
                CmdLogDataDel cmd = new CmdLogDataDel(_doc, mng, log);
                cmd.firstdo();
            });
        }

        // The page is read once here; the cartouche step below reads its tool page again after
        // createCartouche has given it a new title block.
        Page page =_doc.getCurrentPage();
        {
            // The title block (not one of the page's nodes), when the page has one, goes with the tool page, before its logo.
            Logical titleBlock = _doc.getMediator().getLogical(page.getToolPage());
            // A page without a title block yields null, so the delete is skipped and only the tool
            // page is released.
            if (titleBlock != null)
                new CmdLogDataDel(_doc, mng, titleBlock).firstdo();
            _doc.getMediator().part(page.getToolPage());
        }

        {
            Collection<Logical> logs = new ArrayList<>(mng.collect(LogFile.DATA_TYPE));
            logs.forEach((log) ->
            {
                CmdLogDataDel cmd = new CmdLogDataDel(_doc, mng, log);
                cmd.firstdo();
            });
        }

        {
            // Icon and preview
            CmdImagesListChangeNoGUI cmdImages = new CmdImagesListChangeNoGUI(_doc, new DocImagesList());
            // Replaces the images list with an empty one, so the icon and preview added later are
            // the only images.
            cmdImages.firstdo();
        }

        createAttributesTE();
        // Must run before the three matrix calls, whose grids use the acceptability levels this
        // method creates.
        createAcceptabilities();
        createMatricePeople();
        createMatriceEnv();
        createMatriceAsset();

        // Icon
        createIcoLogoTE();

        // Cartouche
        {
            // The description is set on the tool page's logical, which is cast to LogPage, after
            // createCartouche has placed the new title block.
            createCartouche();
            ToolPage catrouche = page.getToolPage();
            LogPage logPage = (LogPage) catrouche.getLogical();
            CmdLogChgDataProperty cmd = new CmdLogChgDataProperty(_doc, logPage, "Desc", "65 mm leak on Debutaniser");
            cmd.firstdo();
        }

        // Preview
        TemplateUtils.generatePreview(_doc);

        // The file name takes the document's own extension, and the name and description become
        // the general info that is saved with the file.
        exportFile("FCC_Bowtie_Debutaniser." + _doc.getExtNameDoc(), "Example bowtie_FCC_Debutanizer",
                "This example bowtie is based on the High Priority scenarios 31 and 33 \n"
                        + "described in GM-GR-HSE-320 'Major Scenarios and Safety & Environment Barriers for Fluid Catalytic Cracker'. \n"
                        + "It concerns a medium leak on a Debutanizer for a typical FCC process scheme. \n"
                        + "The bowtie needs to be adapted in terms of severity and frequency estimation to the site specific process design \n"
                        + "and ITPM strategy when used for Technological Risk Analysis (~GS-GR-HSE-312).");
    }
}
