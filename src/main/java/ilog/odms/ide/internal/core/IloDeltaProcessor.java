package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloElementChangedListener;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectDescriptorValidator;
import ilog.odms.ide.core.IloProjectElementDelta;
import ilog.odms.ide.core.IloProjectModel;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.run.IloRunSingleton;
import ilog.odms.ide.core.util.IloProjectElementUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Delta processor listening to Eclipse resource change events.
 * It keeps the project model in sync with the workspace projects, terminates
 * runs of projects being closed or deleted, and triggers the project descriptor
 * validators before a build.
 * This class should be considered internal to this plug-in. Plug-in clients must
 * not use this class even if it is part of the published package.
 */
public class IloDeltaProcessor implements IResourceChangeListener {

	/**
	 * Raw list of IloElementChangedListener; addElementListener keeps each listener in it at most
	 * once.
	 */
	private final List _elementChangedListeners = new ArrayList();
	
	/**
	 * Deltas are only appended here; nothing in this class drains or clears the list.
	 */
	public ArrayList _projectModelDeltas = new ArrayList();
	
	/**
	 * Built lazily by getValidators, keyed by workspace project, and holds at most one composite
	 * validator per project.
	 */
	private Map<IProject, IloProjectDescriptorValidator> _validators; 

    /**
     * Validators queued during a PRE_BUILD walk; removeTmpValidators empties the queue so each one
     * runs once per build.
     */
    private final List<IloProjectDescriptorValidator> _tmpValidators = new ArrayList<IloProjectDescriptorValidator>();
	
    /**
     * Creates a project descriptor validator for each project of the project model.
     */
    private void loadValidators() { 
    	_validators  = new HashMap<IProject, IloProjectDescriptorValidator>();
    	IloProjectModel model = IloProjectModelManager.getProjectModelManager().getProjectModel();
    	try {
			IloProject[] allProjects = model.getProjects();
	    	for (int i=0; i<allProjects.length; i++) {
	    		IProject project = allProjects[i].getProject();
				addValidator(project);
			}
		} catch (IloProjectModelException e) {
			// A failure while listing projects is logged, and the map keeps whatever validators
			// were added before the failure.
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
		}
    }

    /**
     * Gets the project descriptor validators
     * @return the validators by project
     */
    protected Map<IProject, IloProjectDescriptorValidator> getValidators() {
        if (_validators == null) {
            loadValidators();
        }
        return _validators;
    }
    
    /**
     * @return internal use only
     */
	List getElementListeners() {
		return _elementChangedListeners;
	}

	/**
	 * Adds the given listener for changes to elements of the project model.
	 * Has no effect if an identical listener is already registered.
	 * 
	 * @param listener the listener
	 */
	public void addElementListener(IloElementChangedListener listener) {
		if (!_elementChangedListeners.contains(listener))
			_elementChangedListeners.add(listener);
	}

	/**
	 * Removes the given element changed listener.
	 * Has no affect if an identical listener is not registered.
	 *
	 * @param listener the listener
	 */
	public void removeElementListener(IloElementChangedListener listener) {
		_elementChangedListeners.remove(listener);
	}
	
	/**
	 * Processes a resource change event.
	 */
	public void resourceChanged(IResourceChangeEvent event) {		
		int eventType = event.getType();
		IResourceDelta delta = event.getDelta();
		switch (eventType) {
		// Structural changes are applied first, then both caches are dropped, so listeners
		// notified afterwards see a fresh model.
		case IResourceChangeEvent.POST_CHANGE:
			checkProjectsBeingAddedOrRemoved(delta);
			IloProjectModelManager.getProjectModelManager().getProjectModelCache().emptyCache();
			IloProjectModelManager.getProjectModelManager().resetTemporaryCache();
			notifyElementListeners(event);
			break;
		case IResourceChangeEvent.PRE_DELETE:
		case IResourceChangeEvent.PRE_CLOSE:
		    // A project being closed or deleted must stop its active run before the resource goes
		    // away.
		    terminateRun(event.getResource());
			break;
		case IResourceChangeEvent.PRE_BUILD:
			// Walking the delta only fills the pending queue; the validators run afterwards, each
			// one once, even when several files touched the same project.
			addValidators(delta);
		    IloProjectDescriptorValidator[] validators = removeTmpValidators();
			if (validators != null) {
			  for (int i=0, length= validators.length; i<length; i++) {
			    IloProjectDescriptorValidator validation= validators[i];
			    validation.validate();
			  }
			}
			break;
		}
	}

    private void terminateRun(IResource resource) {   
        IloRunSingleton instance = IloRunSingleton.getInstance();
        if (!instance.canTerminate()) {
            return;
        }
        
        // Only whole-project events matter here; for any other resource the run is left alone.
        if (resource.getType() != IResource.PROJECT) return;
        IProject project = (IProject) resource;
        // Terminates only when the closing project owns the element of the current run.
        if (!project.equals(instance.getRunController().getElement().getProjectElement().getProject())) {
            return;
        }
        instance.terminateRun();
        return;
    }

	private void addValidators(IResourceDelta delta) {        
        IResource resource = delta.getResource();
        int kind = delta.getKind();
		boolean processChildren= false;
        
		switch (resource.getType()) {
		// At the workspace root only a CHANGED delta is descended into; children of project and
		// folder deltas are walked recursively.
		case IResource.ROOT:
		    if (kind == IResourceDelta.CHANGED)
		        processChildren= true;
		    break;
		case IResource.PROJECT:
		    IProject project= (IProject) resource;
		    boolean isProjectDescriptorContributor = isProjectDescriptorContributor(project);
		    
		    switch (kind) {
			    case IResourceDelta.ADDED:
			    	processChildren = isProjectDescriptorContributor;
			        if (isProjectDescriptorContributor)
			            addValidator(project);
			        break;
			        
			    case IResourceDelta.REMOVED:
			    	processChildren = isProjectDescriptorContributor;
			        if (isProjectDescriptorContributor)
			            removeValidator(project);
			        break;

    			case IResourceDelta.CHANGED:
	    		    processChildren = isProjectDescriptorContributor;
	    		    // Only an open-state change queues validation; other project changes are left
	    		    // to file-level checks.
	    		    if ((delta.getFlags() & IResourceDelta.OPEN) != 0) {                  
		    		    if (isProjectDescriptorContributor) 
		    			    addTmpValidator(project);
			        }
			        break;
		    }
		    break;
		case IResource.FOLDER:
		    processChildren= true;
		    break;
		case IResource.FILE:
			// A file queues every project whose validator reports interest, which can include
			// projects other than the file's own.
			checkInterestedValidators(resource, delta);
			break;
		}		        

        if (processChildren) {
            IResourceDelta[] children = delta.getAffectedChildren();
            for (int i = 0; i < children.length; i++) {
                addValidators(children[i]);
            }
        }
	    
	}
	
    private void checkInterestedValidators(IResource resource, IResourceDelta delta) {
        // getValidators() may build the map on first use, and calling addTmpValidator inside the
        // loop can call put on it; for a key already in the map that does not alter its key set.
        Iterator<IProject> iter = getValidators().keySet().iterator();
        while(iter.hasNext()) {
            IProject project = iter.next();
            if (getValidators().get(project).isResourceChangeOfInterest(resource, delta)) {            
                // add the validator for processing after
	            addTmpValidator(project);
	        }
	    }
	}

    private boolean isProjectDescriptor(IFile file, IloProject project) {
        IFile descriptor = project != null ? project.getDescriptor() : null;
        // False when the file is null or the project is null.
        return file!=null ? file.equals(descriptor) : false;
    }
    /**
     * Gets the project model element for a workspace project.
     * @param project an IProject
     * @return the IloProject element or null
     */
    private IloProject getAdaptedProject(IProject project) {
        IloProject iProject = null;
        if (project != null) {            
            try {
                // Exceptions are logged and give null, so callers treat a lookup failure as "not
                // part of the model".
                iProject = IloProjectModelManager.getProjectModelManager().getProjectModel().getProject(project);
            }
            catch (IloProjectModelException e) {
                IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
            }
        }
        return iProject;
    }

	private boolean isProjectDescriptorContributor(IProject project) {
	    if (getAdaptedProject(project) != null)  {
	        return true;
	    }
	    else {
	        return false;
	    }
    }


	private void checkProjectsBeingAddedOrRemoved(IResourceDelta delta) {
        // The model cast assumes that create on the workspace root returns the model
        // implementation.
        IloProjectModelImpl projectModel = (IloProjectModelImpl)IloOplCorePlugin.create(ResourcesPlugin.getWorkspace().getRoot());
		IResource resource = delta.getResource();
		
		IResourceDelta[] children = null;
		switch (resource.getType()) {
			case IResource.PROJECT :
                try {
	                IProject project = (IProject)resource;
			        IloOpenableImpl openable = (IloOpenableImpl)projectModel.getProject(project);
                	switch (delta.getKind()) {
					case IResourceDelta.ADDED :
					    if (IloProjectElementUtil.hasSupportedNature(project)) {
						    addToParentInfo(openable);
					    }
						break;
					case IResourceDelta.REMOVED :
						removeFromParentInfo(openable);
						break;
					case IResourceDelta.CHANGED :
						if ((delta.getFlags() & IResourceDelta.OPEN) != 0) {
							// A closed project is closed in the model before removal; a close
							// failure is ignored so that removal still happens.
							if (!project.isOpen()) {
								// try to close it before removing it
								try {
									openable.close();
								} catch (IloProjectModelException e) {
								}
								removeFromParentInfo(openable);
							} else {
							    if (IloProjectElementUtil.hasSupportedNature(project)) {
							        addToParentInfo(openable);
							    }
							}
						}
						else if ((delta.getFlags() & IResourceDelta.DESCRIPTION) != 0) {
						    if (IloProjectElementUtil.hasSupportedNature(project)) {
						        addToParentInfo(openable);
						    }
						    else {
						        removeFromParentInfo(openable);
						    }
						}
						break;
                	}
                }                
	            catch (IloProjectModelException e) {
	                IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
	            }				
			break;
		case IResource.FILE :
			break;
		case IResource.FOLDER :
			break;
		case IResource.ROOT :
			children = delta.getAffectedChildren();
            try {
                IloProjectModelInfo info = (IloProjectModelInfo)projectModel.getElementInfo();
                // Clearing the non-OPL resource list on every root delta forces it to be
                // recomputed.
                info.nonOplResources= null;
            }
            catch (IloProjectModelException e) {
                IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
            }				
			break;
		}
		if (children != null) {
			for (int i= 0; i < children.length; i++) {
				checkProjectsBeingAddedOrRemoved(children[i]);
			}
		}
	}

	/**
	 * Adds the given child handle to the parent's cached children.
	 */
	private void addToParentInfo(IloOpenableImpl child) {
		IloOpenableImpl parent=  (IloOpenableImpl) child.getParent();
		// When the parent is closed nothing is cached yet, so the child will show up on the next
		// open.
		if (parent != null && parent.isOpen()) {
			try {
				IloProjectElementInfo info = (IloProjectElementInfo)parent.getElementInfo();
				info.addChild(child);
			} catch (IloProjectModelException e) {
				// do nothing
			}
		}
	}

	/**
	 * Removes the given element from its parents cache of children. If the
	 * element does not have a parent, or the parent is not currently open,
	 * this has no affect.
	 */
	private void removeFromParentInfo(IloOpenableImpl child) {

		IloOpenableImpl parent = (IloOpenableImpl)child.getParent();
		if (parent != null && parent.isOpen()) {
			try {
				IloProjectElementInfo info = (IloProjectElementInfo)parent.getElementInfo();
				info.removeChild(child);
			} catch (IloProjectModelException e) {
				// do nothing
			}
		}
	}
	
	private void notifyElementListeners(IResourceChangeEvent event){
		Iterator listeners = _elementChangedListeners.iterator();
		// Listeners are called on the thread that delivers the resource event; if a listener adds
		// or removes listeners during this loop, the iterator throws.
		while (listeners.hasNext()){
			((IloElementChangedListener)listeners.next()).elementChanged(event);
		}

	}
	
	public void registerProjectModelDelta(IloProjectElementDelta delta) {
		_projectModelDeltas.add(delta);
	}
	
	/**
		 * Adds a validator for a project.
		 * @param project the project
	 * @return the validator of the project
		 */
	private synchronized IloProjectDescriptorValidator addValidator(IProject project) {
	    // Reuses any existing validator and refreshes its project, so a reopened project gets its
	    // current model element.
	    IloProjectDescriptorValidator validator = getValidators().get(project);
	    if (validator == null) { 
	        validator = new IloExtensibleProjectDescriptorValidator();
	        getValidators().put(project, validator);
	    }
	    validator.setProject(getAdaptedProject(project));
        return validator;
	}

	/**
		 * Removes the validator for a project.
		 * @param project the project
	 * @return the removed validator or null
		 */
	private synchronized IloProjectDescriptorValidator removeValidator(IProject project) {
        return getValidators().remove(project);
	}
	
	
	/**
		 * Adds a validator for a project for later processing.
		 * @param project the project
	 * @return the validator of the project
		 */
	private synchronized IloProjectDescriptorValidator addTmpValidator(IProject project) {
	    // addValidator never returns null, so only the contains check matters; the same validator
	    // is queued once however many triggers hit it.
	    IloProjectDescriptorValidator validator = addValidator(project);
	    if (validator != null) {
		    if (validator != null && !_tmpValidators.contains(validator)) {
		        _tmpValidators.add(validator);
		    }
	    }
	    return validator;
	}
	
	/**
	 * Gets and clears the validators pending processing.
	 */
	private synchronized IloProjectDescriptorValidator[] removeTmpValidators() {
	   int length = _tmpValidators.size();
	   // Null, not an empty array, tells the caller nothing is pending.
	   if (length == 0) {
	       return null;
	   }
	   IloProjectDescriptorValidator[] validations = new IloProjectDescriptorValidator[length];
       _tmpValidators.toArray(validations);
       _tmpValidators.clear();
       return validations;
	}


}
