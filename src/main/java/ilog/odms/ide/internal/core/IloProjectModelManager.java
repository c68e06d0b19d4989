package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloFileContainer;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloParent;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModel;
import ilog.odms.ide.core.IloProjectModelException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * A singleton manager which takes care of the project model information states, and is responsible for keeping projects structures in sync with
 * resource deltas.
 */
public class IloProjectModelManager {
   /**
    * The singleton manager
    */
   private static IloProjectModelManager MANAGER = new IloProjectModelManager();

   /**
    * String constant used for TRUE options values
    */
   public static final String TRUE = "true"; //$NON-NLS-1$

   /**
    * The model is built when the singleton is created, before startup, so it exists even while the
    * cache is still null.
    */
   final IloProjectModelImpl _projectModel = new IloProjectModelImpl();

   /**
    * The cache of IloProjectElement in the IloProjectModel
    */
   private IloProjectModelCache _cache;

   private final IloDeltaProcessor _deltaProcessor = new IloDeltaProcessor();

   /**
    * Each thread gets its own map, and getInfo and peekAtInfo consult it before the shared cache.
    */
   private final ThreadLocal _temporaryCache = new ThreadLocal();

   /**
    * Gets the singleton manager
    * 
    * @return The singleton manager
    */
   public final static IloProjectModelManager getProjectModelManager() {
      return MANAGER;
   }

   /**
    * Gets the Opl Project Model.
    * 
    * @return the Opl Project Model.
    */
   public IloProjectModel getProjectModel() {
      return _projectModel;
   }

   /**
    * Gets the temporary cache
    * 
    * @return The cache
    */
   public HashMap getTemporaryCache() {
      // The map is created lazily and only for the calling thread; other threads keep their own
      // map or none.
      HashMap result = (HashMap) this._temporaryCache.get();
      if (result == null) {
         result = new HashMap();
         this._temporaryCache.set(result);
      }
      return result;
   }

   /**
    * Gets the delta processor
    * 
    * @return The delta processor
    */
   public IloDeltaProcessor getDeltaProcessor() {
      return _deltaProcessor;
   }

   /**
    * Gets the project model cache
    * 
    * @return The cache
    */
   public IloProjectModelCache getProjectModelCache() {
      return this._cache;
   }

   /**
    * Resets the temporary cache
    */
   public void resetTemporaryCache() {
      // This clears only the calling thread's map. hasTemporaryCache then reports false until
      // getTemporaryCache is called again.
      this._temporaryCache.set(null);
   }

   /**
    * Has the temporary cache ?
    * 
    * @return True if it has it sets
    */
   public boolean hasTemporaryCache() {
      if (this._temporaryCache.get() != null) {
         return true;
      }
      return false;
   }

   /**
    * Puts the information into the cache
    * 
    * @param openedElement -
    *           The opened element
    * @param newElements -
    *           The new elements and their infos
    */
   protected synchronized void putInfos(IloProjectElement openedElement, Map newElements) {
      // Children of the previous info are closed before the new infos are stored, so their stale
      // infos do not outlive the rebuilt parent. A child that fails to close is ignored so that
      // the others still close.
      Object existingInfo = this._cache.peekAtInfo(openedElement);
      // close existing children
      if (openedElement instanceof IloParent && existingInfo instanceof IloProjectElementInfo) {
         IloProjectElement[] children = ((IloProjectElementInfo) existingInfo).getChildren();
         int size = children.length;
         for (int i = 0; i < size; i++) {
            IloProjectElementImpl child = (IloProjectElementImpl) children[i];
            try {
               child.close();
            } catch (IloProjectModelException e) {
               // Do nothing
            }
         }
      }

      for (Iterator iter = newElements.entrySet().iterator(); iter.hasNext();) {
         Map.Entry entry = (Map.Entry) iter.next();
         _cache.putInfo((IloProjectElement) entry.getKey(), entry.getValue());
      }
   }

   /**
    * Returns the info for an element.
    */
   public synchronized Object getInfo(IloProjectElement element) {
      HashMap tempCache = (HashMap) this._temporaryCache.get();
      if (tempCache != null) {
         Object result = tempCache.get(element);
         // A missing or null entry falls back to the shared cache. A temporary entry therefore
         // shadows the shared one but cannot hide it with null.
         if (result != null) {
            return result;
         }
      }
      return this._cache.getInfo(element);
   }

   /**
    * Just peeks at the cache
    */
   protected synchronized Object peekAtInfo(IloProjectElement element) {
      HashMap tempCache = (HashMap) this._temporaryCache.get();
      if (tempCache != null) {
         Object result = tempCache.get(element);
         if (result != null) {
            return result;
         }
      }
      return this._cache.peekAtInfo(element);
   }

   /**
    * Starts-Up the manager
    * 
    * @throws CoreException
    */
   public void startup() throws CoreException {
      // The cache exists only after startup. putInfos, getInfo, peekAtInfo and
      // removeInfoAndChildren all dereference it, so startup must run first.
      this._cache = new IloProjectModelCache();
      IWorkspace workspace = ResourcesPlugin.getWorkspace();
      // The delta processor receives only these event kinds.
      workspace.addResourceChangeListener(this._deltaProcessor, IResourceChangeEvent.POST_CHANGE
            | IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE | IResourceChangeEvent.PRE_BUILD
            | IResourceChangeEvent.POST_BUILD);

   }

   /**
    * Shuts-Down the manager operation
    */
   public void shutdown() {
      ResourcesPlugin.getWorkspace().removeResourceChangeListener(this._deltaProcessor);
   }

   /**
    * Adapt a resource to a corresponding IloProjectElement.
    */
   public static IloProjectElement create(IFile resource, IloProject project) {
      if (resource == null) return null;

      if (project == null) {
         project = IloOplCorePlugin.create(resource.getProject());
      }

      return createOplFileFrom(resource, project);

   }

   /**
    * Creates an IloProjectElement corresponding to the given folder.
    * 
    * @param resource
    *           a folder
    * @param project
    *           the parent project if it has already been computed, or <code>null</code> if the project must be computed
    * @return the corresponding element, or <code>null</code> if unable to associate the given folder to an element.
    */
   public static IloProjectElement create(IFolder resource, IloProject project) {
      if (resource == null) return null;

      IloProjectElement result = null;
      try {
         if (project == null) {
            project = IloOplCorePlugin.createProject(resource.getProject());
            // The lookup uses the project-relative path in portable form, with '/' separators. On
            // failure the error is logged and null is returned.
            result = project.findElement(resource.getProjectRelativePath().toPortableString());
         } else {
            result = project.findElement(resource.getProjectRelativePath().toPortableString());
         }
      } catch (IloProjectModelException e) {
         // Do not create the element

         IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
      }
      return result;
   }

   public static IloProjectElement create(IResource resource, IloProject project) {
      if (resource == null) return null;

      int type = resource.getType();
      switch (type) {
         case IResource.PROJECT:
            return IloOplCorePlugin.create((IProject) resource);
         case IResource.FILE:
            return create((IFile) resource, project);
         case IResource.FOLDER:
            return create((IFolder) resource, project);
         case IResource.ROOT:
            return IloOplCorePlugin.create((IWorkspaceRoot) resource);
         // Types other than project, file, folder and root yield null.
         default:
            return null;
      }
   }

   /**
    * Adapt a IFile to a corresponding IloOplFile.
    */
   private static IloProjectElement createOplFileFrom(IFile file, IloProject project) {
      // The parent goes through create(IResource), so a file directly under a project resolves
      // through the project element. The parent must be an IloFileContainer or the cast throws; a
      // null parent gives null.
      IloFileContainer parent = (IloFileContainer) create(file.getParent(), project);
      if (parent != null) return parent.getFile(file.getName());
      return null;
   }

   /**
    * Removes all infos and children of the receiver, and returns the info.
    * 
    * @throws IloProjectModelException
    */
   public synchronized Object removeInfoAndChildren(IloProjectElementImpl element) throws IloProjectModelException {
      // Only the shared cache is consulted; a temporary entry for the element is left in place.
      // Returns null when nothing is cached.
      Object info = this._cache.peekAtInfo(element);
      if (info != null) {
         // closing runs before the children are closed and before the info is removed. Unlike
         // putInfos, a child that fails to close propagates its exception, and the element's info
         // then stays cached.
         element.closing(info);
         if (element instanceof IloParent && info instanceof IloProjectElementInfo) {
            IloProjectElement[] children = ((IloProjectElementInfo) info).getChildren();
            int size = children.length;
            for (int i = 0; i < size; i++) {
               IloProjectElementImpl child = (IloProjectElementImpl) children[i];
               child.close();
            }
         }
         this._cache.removeInfo(element);
         return info;
      }
      return null;
   }
}
