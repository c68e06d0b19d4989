package ilog.odms.ide.core.parsers;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.util.IloLocation;
import ilog.odms.ide.opllang.ast.checker.problem.ErrorMessage;
import ilog.odms.ide.opllang.ast.checker.problem.IProblemReporter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * Reports AST checker errors as transient workspace markers on one resource.
 */
public class ASTProblemMarker implements IProblemReporter {

	public static final String PROBLEM_MARKER = "opl.problemmarker";

	public static final String OUTLINE_PROBLEM_MARKER = "opl.outline.problemmarker";
	
	public final static String AST_PROBLEM_MARKER = "opl.ast.problemmarker";

	private final IResource resource;

	public ASTProblemMarker(IResource resource) {
		this.resource = resource;
	}

	public void reportError(final ErrorMessage error) {
		try {
			// Running inside a workspace runnable batches the attribute updates into a single
			// resource change notification.
			ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
				public void run(IProgressMonitor monitor) throws CoreException {
					IMarker marker = resource.createMarker(AST_PROBLEM_MARKER);
					marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
					marker.setAttribute(IMarker.MESSAGE, error.getMessage());
					marker.setAttribute(IMarker.LINE_NUMBER, error.getStartLocation()
							.getLine());
					IloLocation location = new IloLocation(printLocation(error));
					marker.setAttribute("location", location.toString()); //$NON-NLS-1$
					// Transient markers are not persisted, so they disappear when the workspace
					// restarts.
					marker.setAttribute(IMarker.TRANSIENT, true);
					marker.setAttribute(IMarker.CHAR_START, error.getStartLocation()
							.getOffset());
					// One is added because the end offset points at the last character while the
					// marker end is exclusive.
					marker.setAttribute(IMarker.CHAR_END, error.getEndLocation()
							.getOffset() + 1);
				}
			},
					new NullProgressMonitor());
		} catch (CoreException e) {
			// Marker failures are logged, not propagated, so reporting never interrupts the
			// checker.
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
		}
	}

	/*
	 * Returns a string of the location of the specified error. The start
	 * location is the starting line number, : and the starting column number.
	 * The end location is the ending line number and the ending column number.
	 * The resource location follows.
	 */
	private String printLocation(ErrorMessage error) {
		// Builds text such as "3:5-3:12 /ws/p/model.mod": start line and column, end line and
		// column, then the resource location.
		StringBuffer result = new StringBuffer();
		result.append(error.getStartLocation().getLine());
		result.append(":");
		result.append(error.getStartLocation().getColumn());
		result.append("-");
		result.append(error.getEndLocation().getLine());
		result.append(":");
		result.append(error.getEndLocation().getColumn());
		result.append(" ");
		IPath resourceLocation = resource.getLocation();
		result.append(resourceLocation.toPortableString());

		return result.toString();
	}

	@SuppressWarnings("unused")
	private static IFile findFile(String path) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IPath location = Path.fromOSString(path);
		if (location != null) {
			return (workspace.getRoot().getFileForLocation(location));
		}
		return null;
	}

	/**
	 * Clear all markers for the specified file, or in the full workspace if no
	 * existing file is given.
	 * @param rsrc the file to clear markers for.
	 */
	public static void clearMarkers(IResource rsrc) {
		try {
			// clear markers in specified file
			if (rsrc != null && rsrc.exists()) {
				rsrc.deleteMarkers(ASTProblemMarker.AST_PROBLEM_MARKER, true, IResource.DEPTH_INFINITE);
			}
			// clear markers in the whole workspace
			else {
				IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
				root.deleteMarkers(ASTProblemMarker.AST_PROBLEM_MARKER, true, IResource.DEPTH_INFINITE);
			}
		} catch (CoreException e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
		}
	}
}
