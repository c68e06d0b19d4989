package ilog.odms.ide.core.run.model;

import ilog.odms.ide.core.IloMessages;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.LineBreakpoint;
import org.eclipse.osgi.util.NLS;

/** Implementation of {@link org.eclipse.debug.core.model.ILineBreakpoint} representing breakpoints.*/
public class IloBreakpoint extends LineBreakpoint{
	/**
	 * Ids are unique per session only, counted from 0; they are not persisted with the marker.
	 */
	private static int _IdCounter = 0;
	private final int _id;
	private IloDebugTarget _target;
	
	private static synchronized int getNewId(){
		return _IdCounter++;
	}
	
	/**Default constructor for reflection.*/
	public IloBreakpoint(){
		_id = getNewId();
	}
	
	/**
	 * Creates a breakpoint on the specified line of the specified file.
	 * The corresponding marker is created on the supplied {@code IResource}.
	 * 
	 * @param resource the {@code IFile} on which to add this breakpoint
	 * @param lineNumber position of the breakpoint
	 * @throws CoreException if the corresponding breakpoint marker could not be created
	 */
	public IloBreakpoint(final IResource resource, final int lineNumber) throws CoreException {
		super();
		_id = getNewId();
		// Marker creation and its attributes run as one workspace operation under the marker rule,
		// so listeners see a fully set-up marker.
		IWorkspaceRunnable wr = new IWorkspaceRunnable(){

			public void run(IProgressMonitor monitor) throws CoreException {
				IMarker marker = resource.createMarker("opl.markerType.lineBreakpoint");
				// The marker must be attached before getModelIdentifier and the other attributes
				// are used to identify the breakpoint.
				setMarker(marker);
				marker.setAttribute(IBreakpoint.ENABLED, Boolean.TRUE);
				marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
				marker.setAttribute(IBreakpoint.ID, 
									getModelIdentifier());
				String msg = NLS.bind(IloMessages.IloBreakpoint_message, 
						new Object[] { resource.getName(), Integer.valueOf(lineNumber) });
				marker.setAttribute(IMarker.MESSAGE, msg);
			}
		};
		run(getMarkerRule(resource), wr);
	}

	/**
	 * Returns this breakpoint's model identifier.
	 * 
	 * @return this breakpoint's model identifier
	 */
	public String getModelIdentifier() {
		return "opl.debugModel";
	}


	/** @return The id of this breakpoint.*/
	public int getId(){
		return _id;
	}
	
	/** Return the path component of this breakpoint's URI (e.g. file path).
	 * @return The path corresponding to this breakpoint.*/
	public String getPath(){
		return getMarker().getResource().getLocation().toOSString();
	}
	
	/**Install this breakpoint in the specified target.
	 * @param target The debug target into which the breakpoint is to be installed.
	 * @throws CoreException
	 */
	public void install(IloDebugTarget target) throws CoreException{
		// Remembering the target is what lets equals switch to id-based comparison once installed.
		_target = target;
		target.doInstallBreakpoint(this);
	}
	
	/**Remove this breakpoint from the specified target.
	 * @param target The debug target from which the breakpoint is to be removed.
	 * @throws CoreException
	 */
	public void remove(IloDebugTarget target) throws CoreException{
		// Removal is expected from the same target that installed it; _target is cleared
		// afterwards so equality falls back to location.
		assert target == _target;
		target.doRemoveBreakpoint(this);
		_target = null;
	}

	/**Return whether this breakpoint marker equals the specified resource and line number.
	 * @param resource 
	 * @param lineNumber
	 * @return true if this breakpoint marker equals to the specified arguments; false otherwise.
	 */
	public boolean equals(IResource resource, int lineNumber) {
		try {
			// A marker that cannot be read makes the breakpoint unequal to any location.
			return getLineNumber() == lineNumber && getMarker().getResource().equals(resource);
		} catch (CoreException e) {
		}
		return false;
	}
	
	/**
	 * Return whether this breakpoint equals to the specified object {@code item}.
	 * 
	 * @param item the item to test for equality.
	 * @return true if this breakpoint equals to {@code item}; false otherwise.
	 */
	public boolean equals(Object item){
		if(item instanceof IloBreakpoint){
			IloBreakpoint other = (IloBreakpoint) item;
			// Two installed breakpoints are equal only if they share both target and id, even at
			// the same location.
			if ((_target != null) && (other._target != null)) {
				//both installed: check both _id and _target
				if ((_target == other._target) && (_id == other._id)) {
					return true;
				} else {
					return false;
				}
			} else {
				//At least one not installed: check path+lineNo
				try {
					// Otherwise two breakpoints at the same resource and line are equal; if the
					// other's marker cannot be read, identity equality from the superclass
					// decides.
					return equals(other.getMarker().getResource(), other.getLineNumber());
				} catch (CoreException e) {
				}
			}
		}
		return super.equals(item);
	}
}
