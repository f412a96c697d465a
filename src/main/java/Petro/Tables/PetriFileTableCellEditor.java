/*
 * Cell editor for a Petri file path column that resolves the stored path through
 * OExportPetri12DocumentData. getFilePath returns null for an empty path, for a file that is
 * missing, and for the module's default Petri file. In every other case it returns the path
 * relative to OExportPetri12DocumentData.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.TableLog.FileTableLogCellEditor;
import Cvt.TableLog.TableModelWithDataManager;
import Cvt.Util.File.GrifDirectories;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Export.OExportPetri12DocumentData;

import Util.Exception.DialogException;
import Util.Exception.GrifException;
import Util.File.FileUtility;

import java.io.File;

public class PetriFileTableCellEditor extends FileTableLogCellEditor
{
    public PetriFileTableCellEditor(TableModelWithDataManager model)
    {
        super(model);
    }

    @Override
    protected File getFile()
    {
        String path = _currentFile;
        // A null or empty current value means no file is set.
        if( path == null || path.isEmpty() )
            return null;
        
        return OExportPetri12DocumentData.getFile(path);
    }


    @Override
    protected String getFilePath() throws DialogException
    {
        String path = _currentFile;
        if( path == null || path.isEmpty() )
            return null;

        final File file = OExportPetri12DocumentData.getFile(path);
        // A path that does not lead to an existing regular file yields null.
        if( file == null || !file.isFile() || !file.exists() )
            return null;

        // Chemin par defaut
        String modelFilePath = null;
        try
        {
            modelFilePath = OLogRotatingMachine.getDefaultPetriFilePath(_model.getDataManager().getDoc());
        }
        catch (GrifException e)
        {
           // A failed lookup of the default path is reported as a dialog error attached to the
           // editor's button.
           throw new DialogException(e.getMessage(), _button);
        }

        String defaultPath = FileUtility. getFileName(modelFilePath);
        File defaultfile = new File( GrifDirectories.getModuleHomeForUser(Appl.getAppl().getID()).getAbsolutePath() + File.separator + defaultPath);

        // Picking the default file found in the user's module home gives null, the same result as
        // no file.
        if( defaultfile.getAbsolutePath().equals( file.getAbsolutePath()))
            return null;

        return OExportPetri12DocumentData.getPathRelative(file);
    }
}
