/*
 * Represents a CPO model file in the project model. It reuses the OPL file behaviour but reports
 * the CPO model element type, and its buildStructure records no children.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloCPOModelFile;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;

import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The implementation class for the IloCPOModelFile interface.
 */
public class IloCPOModelFileImpl
    extends
        IloOplFileImpl implements IloCPOModelFile
{
    protected IloCPOModelFileImpl(IloProjectElement parent, String name)
    {
        super(parent, name);
    }

    public int getElementType()
    {
        return IloOplProjectElement.CPO_MODEL_FILE;
    }

    /**
     * Returns true without filling the info or newElements, so this step records no children for
     * the file.
     */
    protected boolean buildStructure(IloOpenableElementInfo info,
            IProgressMonitor pm, Map newElements, IResource underlyingResource)
            throws IloProjectModelException
    {
        // No structure is built for CPO model files
        return true;
    }
}
