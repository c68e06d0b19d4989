/*
 * Gathers the parsed syntax trees of a project's model files. It also maps a tree node back to the
 * project element of the file it came from, through the node's file-system path and the workspace
 * root.
 */
package ilog.odms.ide.core.util;

import ilog.odms.ide.core.IloModelFile;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplFile;
import ilog.odms.ide.core.IloOplProject;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.opllang.ast.node.OplNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Helpers to access the ASTs of the OPL models in a project.
 */
public class IloASTUtil {
	/**
	 * Static methods only.
	 * Cannot be instantiated.
	 */
	private IloASTUtil() {}

	/**
	 * Missing trees are skipped rather than stored as nulls. A model exception is logged and ends
	 * the walk, which returns whatever was collected so far, possibly an empty array but never
	 * null.
	 */
	public static OplNode[] getProjectASTs(IloOplProject oplproject) {
		List<OplNode> asts= new ArrayList<OplNode>();
		try {
			// 4: model file children
			List models = oplproject.getChildrenOfType (IloOplProjectElement.MODEL_FILE, true);
			for (Iterator iterator= models.iterator(); iterator.hasNext();) {
				IloProjectElement pe = (IloProjectElement) iterator.next();
				// Children that are not model files are ignored, even if the query returns them.
				if (pe instanceof IloModelFile) {
					OplNode ast= ((IloModelFile) pe).getASTParser().getAST();
					if (ast != null) asts.add(ast);
				}
			}
		} catch (IloProjectModelException x) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(x);
		}
		return asts.toArray(new OplNode[0]);
	}
	public static IloOplFile getAdapter(OplNode node) {
		if (node == null) return null;
		IWorkspace workspace= ResourcesPlugin.getWorkspace();
		// The node's file name is read as an OS file-system path and resolved against the
		// locations of workspace resources.
		IPath location = Path.fromOSString(node.getFileName());
		IFile file = workspace.getRoot().getFileForLocation(location);
		// The cast requires whatever the file adapts to as a project element to be an OPL file or
		// null.
		return (IloOplFile) file.getAdapter(IloProjectElement.class);
	}
}
