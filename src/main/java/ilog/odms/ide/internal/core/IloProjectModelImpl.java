package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplProject;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectElementFactory;
import ilog.odms.ide.core.IloProjectModel;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.util.IloMementoTokenizer;
import ilog.odms.ide.core.util.IloProjectElementUtil;
import ilog.odms.ide.internal.core.operations.IloCopyElementsOperation;
import ilog.odms.ide.internal.core.operations.IloCopyResourceElementsOperation;
import ilog.odms.ide.internal.core.operations.IloMoveElementsOperation;
import ilog.odms.ide.internal.core.operations.IloMoveResourceElementsOperation;
import ilog.odms.ide.internal.core.operations.IloMultiOperation;
import ilog.odms.ide.internal.core.operations.IloRenameElementsOperation;
import ilog.odms.ide.internal.core.operations.IloRenameResourceElementsOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * The Opl Project Model committed element.
 */

class IloProjectModelImpl extends IloOpenableImpl implements IloProjectModel {

   /**
    * The model has no parent; it sits above all projects and is reached through the manager's
    * single instance.
    */
   protected IloProjectModelImpl() throws Error {
      super(null);
   }

   /**
    * @see ilog.odms.ide.core.IloProjectElement#getElementType()
    */
   public int getElementType() {
      return IloProjectElement.PROJECT_MODEL;
   }

   /**
    * @see ilog.odms.ide.internal.core.IloOpenableImpl#createElementInfo()
    */
   protected Object createElementInfo() {
      return new IloProjectModelInfo();
   }

   /**
    * @see org.eclipse.core.resources.ResourcesPlugin#getWorkspace()
    */
   public IResource getResource() {
      // The workspace root is the model's resource, which matches the root path returned by
      // getPath.
      return ResourcesPlugin.getWorkspace().getRoot();
   }

   /*
    * @see ilog.odms.ide.internal.core.IloOpenableImpl#buildStructure(OpenableElementInfo, IProgressMonitor, Map,IFile)
    */
   protected boolean buildStructure(IloOpenableElementInfo info, IProgressMonitor pm, Map newElements,
                                    IResource underlyingResource) {
      // determine my children
      IProject[] eclipseProjects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
      int length = eclipseProjects.length;
      IloProjectElement[] children = new IloProjectElement[length];
      int index = 0;
      for (int i = 0; i < length; i++) {
         try {
            IProject project = eclipseProjects[i];
            IloProject p = getProject(project);
            if (p != null)
               if (!isUnknown(p)) children[index++] = p;
         } catch (IloProjectModelException e) {
            // Just do not create the project.

            IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
         }
      }
      // Null, unknown and failing projects are skipped, so index can fall short of length. The
      // array is trimmed so that no null slots reach the info. For example, 5 workspace projects
      // with 1 unknown and 1 failing give 3 children.
      if (index < length)
         System.arraycopy(children, 0, (children = new IloProjectElement[index]), 0, index);

      info.setChildren(children);
      // The model's own info goes into newElements so that it is cached together with the other
      // new infos.
      newElements.put(this, info);
      return true;
   }

   /**
    * Gets an OPL project
    * 
    * @param name
    *            The name
    * @return The OPL project
    */
   public IloOplProject getOplProject(String name) {
      // The workspace root returns a project handle whether or not such a project exists.
      IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
      return IloProjectElementFactory.getInstance().createOplProject(this, p);
   }

   /**
    * Gets a project
    * 
    * @param projectName : The project name
    * @return the project
    */
   public IloProject getProject(String projectName) throws IloProjectModelException {
      IProject eclipseProject = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
      return getProject(eclipseProject);
   }

   protected IloProject findProject(String projectName) {
      IloProject project = null;
      try {
         IloProject[] ownProjects = getProjects();
         for (int i = 0; i < ownProjects.length; i++) {
            IloProject p = ownProjects[i];
            // The match is exact and case-sensitive. The result stays null when no child matches
            // or when the children cannot be read; that failure is logged.
            if (p.getElementName().equals(projectName)) {
               project = p;
               break;
            }
         }
      } catch (IloProjectModelException e) {
         IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
      }
      return project;
   }

   /**
    * @see ilog.odms.ide.core.IloProjectModel#getNonOplResources()
    */
   public Object[] getNonOplResources() throws IloProjectModelException {
      // The cast relies on the info having been made by createElementInfo, which builds an
      // IloProjectModelInfo.
      IloProjectModelInfo info = (IloProjectModelInfo) getElementInfo();
      return info.getNonOplResources();
   }

   /**
    * Gets the IloOplProject of the project containing the given resource
    * 
    * @param resource : A file, a folder or a project
    * @return The IloOplProject
    */
   public IloOplProject getOplProject(IResource resource) {
      // FILE and FOLDER fall through to PROJECT, so the enclosing project of the resource is used.
      switch (resource.getType()) {
         case IResource.FILE:
            // goes to case folder
         case IResource.FOLDER:
            // goes to case folder
         case IResource.PROJECT:
            return IloProjectElementFactory.getInstance().createOplProject(this, resource.getProject());
      }
      // Any other resource type, such as the workspace root, is rejected.
      throw new IllegalArgumentException(IloMessages.element_invalidResourceForProject);
   }

   /**
    * Gets the project containing the given resource
    * 
    * @param resource : A file, a folder or a project
    * @return The project, or an unknown project if its nature is not supported.
    */
   public IloProject getProject(IResource resource) throws IloProjectModelException {
      switch (resource.getType()) {
         case IResource.FILE:
            // goes to case folder
         case IResource.FOLDER:
            // goes to case folder
         case IResource.PROJECT:
            // Files, folders and projects all resolve through getProject(), so a file or folder
            // yields its enclosing project.
            IProject eclipseProject = resource.getProject();
            String natureID = IloProjectElementUtil.getSupportedNature(eclipseProject);
            if (natureID != null) return IloProjectElementFactory.getInstance().createProject(this, eclipseProject,
                                                                                              natureID);
            else {
               // Without a supported nature, an existing child with a matching name is returned
               // before a new unknown-project handle is made.
               IloProject project = findProject(eclipseProject.getName());
               if (project != null) return project;
               return new IloUnknownProjectImpl(this, eclipseProject);
            }
      }
      // Any other resource type, such as the workspace root, is rejected.
      throw new IllegalArgumentException(IloMessages.element_invalidResourceForProject);
   }

   /**
    * Gets all the OPL projects
    * 
    * @return The array of IloOplProject. It is empty if there is no OPL project.
    */
   public IloOplProject[] getOplProjects() throws IloProjectModelException {
      List list = getChildrenOfType(IloOplProjectElement.OPL_PROJECT);
      IloOplProject[] array = new IloOplProject[list.size()];
      list.toArray(array);
      return array;

   }

   public IloProject[] getProjects() throws IloProjectModelException {
      IloProjectElement[] children = getChildren();
      int size = children.length;

      List list = new ArrayList(size);
      for (int i = 0; i < size; i++) {
         // Every child must be an IloProjectElementImpl, or the cast throws ClassCastException.
         // Children that are not an IloProject are left out.
         IloProjectElementImpl elt = (IloProjectElementImpl) children[i];
         if (elt instanceof IloProject) list.add(elt);
      }

      IloProject[] array = new IloProject[list.size()];
      list.toArray(array);
      return array;
   }

   private boolean isUnknown(IloProject project) {
      return project instanceof IloUnknownProjectImpl;
   }

   /**
    * @see ilog.odms.ide.core.IloProjectElement#getPath()
    */
   public IPath getPath() {
      return Path.ROOT;
   }

   /***********************************************************************************************************************************
    * MODIFICATION OF THE STRUCTURE OF THE PROJECT MODEL
    * *******************************************************************************************************************************
    */

   /**
    * Modifies the structure of this IloProjectModelImpl. Copies the elements to be under parentElements, renaming them to destinationNames.
    * 
    * @param elementsToCopy the array of elements to copy
    * @param parentElements the array of future parents of the elements to copy.
    * @param insertionPoints the array of siblings of the elementsToCopy after their copy. If insertionPoints is null, no insertion point is set.
    * @param destinationNames the array of new names for the elementsToCopy.
    * @param replace a boolean value. If the target exist already, indicates if it is replaced or not.
    * @throws IloProjectModelException
    */
   public void copy(IloProjectElement[] elementsToCopy, IloProjectElement[] parentElements,
      IloProjectElement[] insertionPoints, String[] destinationNames, boolean replace, IProgressMonitor monitor)
         throws IloProjectModelException {
      // isResourceOperation chooses the operation class; both branches share runOperation.
      if (isResourceOperation(elementsToCopy)) {
         runOperation(new IloCopyResourceElementsOperation(elementsToCopy, parentElements, replace), elementsToCopy,
                      insertionPoints, destinationNames, monitor);
      } else {
         runOperation(new IloCopyElementsOperation(elementsToCopy, parentElements, replace), elementsToCopy,
                      insertionPoints, destinationNames, monitor);
      }
   }

   /**
    * Modifies the structure of this IloProjectModelImpl. Moves the elements to be under parentElements, renaming them to destinationNames.
    * 
    * @param elementsToMove the array of elements to move
    * @param parentElements the array of future parents of the elements to move.
    * @param insertionPoints the array of siblings of the elementsToMove after their move. If insertionPoints is null, no insertion point is set.
    * @param destinationNames the array of new names for the elementsToMove.
    * @param force the force flag given to the move operation.
    * @throws IloProjectModelException
    */
   public void move(IloProjectElement[] elementsToMove, IloProjectElement[] parentElements,
      IloProjectElement[] insertionPoints, String[] destinationNames, boolean force, IProgressMonitor monitor)
         throws IloProjectModelException {
      if (isResourceOperation(elementsToMove)) {
         runOperation(new IloMoveResourceElementsOperation(elementsToMove, parentElements, force), elementsToMove,
                      insertionPoints, destinationNames, monitor);
      } else {
         runOperation(new IloMoveElementsOperation(elementsToMove, parentElements, force), elementsToMove,
                      insertionPoints, destinationNames, monitor);
      }
   }

   /**
    * Renames elementsToRename into newNames.
    * 
    * @param elementsToRename
    * @param newNames
    * @throws IloProjectModelException
    */
   public void rename(IloProjectElement[] elementsToRename, IloProjectElement[] destinations, String[] newNames,
                      boolean replace, IProgressMonitor monitor) throws IloProjectModelException {
      IloMultiOperation op;
      if (isResourceOperation(elementsToRename)) {
         op = new IloRenameResourceElementsOperation(elementsToRename, destinations, newNames, replace);
      } else {
         op = new IloRenameElementsOperation(elementsToRename, destinations, newNames, replace);
      }
      // Rename hands its destinations and names to the operation's constructor and sets no
      // insertion points.
      op.runOperation(monitor);
   }

   private void runOperation(IloMultiOperation op, IloProjectElement[] elements, IloProjectElement[] insertionPoints,
                             String[] destinationNames, IProgressMonitor monitor) throws IloProjectModelException {
      // Renamings and insertion points are configured on the operation before it is run.
      op.setRenamings(destinationNames);
      if (insertionPoints != null) {
         for (int i = 0; i < elements.length; i++) {
            // A non-null insertionPoints is paired with elements by index and must be at least as
            // long, or an ArrayIndexOutOfBoundsException is thrown.
            op.setInsertBefore(elements[i], insertionPoints[i]);
         }
      }
      op.runOperation(monitor);
   }

   /**
    * Only the first element is inspected, so a mixed array is routed by its first element's type.
    * A null or empty array, or a null first element, yields false and a non-resource operation.
    */
   public boolean isResourceOperation(IloProjectElement[] elements) {
      // element types backed by workspace resources
      if (elements != null && elements.length > 0 && elements[0] != null)
         if (elements[0].getElementType() == IloProjectElement.FOLDER
               || elements[0].getElementType() == IloOplProjectElement.MODEL_FILE
               || elements[0].getElementType() == IloOplProjectElement.DATA_FILE
               || elements[0].getElementType() == IloOplProjectElement.SETTINGS_FILE
               || elements[0].getElementType() == IloOplProjectElement.COMPILED_MODEL_FILE
               || elements[0].getElementType() == IloOplProjectElement.LP_MODEL_FILE) {
            return true;
         }
      return false;
   }

   /**
    * @see ilog.odms.ide.internal.core.IloProjectElementImpl#getHandleMementoDelimiter()
    */
   protected char getHandleMementoDelimiter() {
      // The model is never expected to supply a delimiter. Assert.isTrue(false) throws, so the
      // return is not reached.
      Assert.isTrue(false, "Should not be called"); //$NON-NLS-1$
      return 0;
   }

   protected void getHandleMemento(StringBuffer buff) {
      // The model's memento is just its element name, with no delimiter in front.
      buff.append(getElementName());
   }

   /**
    * @see ilog.odms.ide.internal.core.IloProjectElementImpl#getHandleFromMemento(java.lang.String,
    *      ilog.odms.ide.core.util.IloMementoTokenizer)
    */
   public IloProjectElement getHandleFromMemento(String token, IloMementoTokenizer memento) {
      // The token must be non-empty, since charAt(0) throws otherwise. Only '=' is understood
      // here; any other first character yields null.
      switch (token.charAt(0)) {
         case '=':
            // A bare '=' with nothing after it names the model itself; otherwise the next token is
            // read as a project name.
            if (!memento.hasMoreTokens()) return this;
            String projectName = memento.nextToken();
            try {
               IloProjectElementImpl project = (IloProjectElementImpl) getProject(projectName);
               // The copy is taken before the project consumes tokens. If the plain project finds
               // no element, the adapted OPL project can then parse the same remaining tokens from
               // the same position.
               IloMementoTokenizer mementoCopy = memento.clone();
               IloProjectElement elt = project.getHandleFromMemento(memento);
               if (elt == null) {
                  // When the project does not adapt to IloOplProject, elt stays null and null is
                  // returned.
                  IloOplProjectImpl adaptedProject = (IloOplProjectImpl) project.getAdapter(IloOplProject.class);
                  if (adaptedProject != null) {
                     elt = adaptedProject.getHandleFromMemento(mementoCopy);
                  }
               }
               return elt;
            } catch (IloProjectModelException e) {
               // A failed project lookup is logged, and the method falls through to return null
               // instead of throwing.
               IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
            }
            // falls through to return null
         default:
            return null;
      }
   }

   

}
