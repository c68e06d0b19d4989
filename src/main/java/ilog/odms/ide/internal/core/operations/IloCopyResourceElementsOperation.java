package ilog.odms.ide.internal.core.operations;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloFileContainer;
import ilog.odms.ide.core.IloFileRef;
import ilog.odms.ide.core.IloFolder;
import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectElementDelta;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.internal.core.IloProjectElementDeltaImpl;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.osgi.util.NLS;

/**
 * The <code>IloCopyResourceElementsOperation</code> copies elements to
 * destination projects.
 */
public class IloCopyResourceElementsOperation extends IloMultiOperation
{
	/**
	 * To return the created elements. They should know their new names in case
	 * of name collision (CopyResourcesOperation only).
	 */
	protected ArrayList createdElements;

	/**
	 * Map of deltas from one project to another project. It is a
	 * Map<IloProject, IloProjectElementDeltaImpl>
	 */
	protected Map deltasPerProject = new HashMap(1);

	/**
	 * Constructs an operation to copy project elements to the given container.
	 * 
	 * @param resourcesToCopy
	 *            The elements to copy.
	 * @param destContainer
	 *            The container into which to copy the elements.
	 * @param force
	 *            true if to overwrite existing resources with same name.
	 */
	public IloCopyResourceElementsOperation(final IloProjectElement[] resourcesToCopy,
			final IloProjectElement destContainer, final boolean force)
	{
		// Wraps the single destination in a one-element array so that both constructors share a
		// single code path.
		this(resourcesToCopy, new IloProjectElement[] { destContainer }, force);
	}

	/**
	 * Constructs an operation to copy project elements to the given containers.
	 * 
	 * @param resourcesToCopy
	 *            The elements to copy.
	 * @param destContainers
	 *            The containers into which to copy the elements.
	 * @param force
	 *            true if to overwrite existing resources with same name.
	 */
	public IloCopyResourceElementsOperation(final IloProjectElement[] resourcesToCopy,
			final IloProjectElement[] destContainers, final boolean force)
	{
		super(resourcesToCopy, destContainers, force);
	}

	/**
	 * Repoints the file references of the run configurations from the moved
	 * element to its new location.
	 * 
	 * @param source
	 *            The element before the move.
	 * @param dest
	 *            The element after the move.
	 * @throws IloProjectModelException
	 */
	private void updateRunConfigsOfInterest(final IloProjectElement source,
			final IloProjectElement dest) throws IloProjectModelException
	{
		final IloProject project = source.getProjectElement();
		if (project instanceof IloRunConfigContainer)
		{
			final IloRunConfigContainer rcc = (IloRunConfigContainer) project;
			final IloFileRef[] refs = rcc.getFileRefsByElement(source);
			// Portable strings use '/' separators, which keeps the replacement below independent
			// of the platform.
			final String sourcePath = source.getResource().getProjectRelativePath().toPortableString();
			final String destPath = dest.getResource().getProjectRelativePath().toPortableString();
			for (int i = 0; i < refs.length; i++)
			{
				final IloFileRef ref = refs[i];
				final IloRunConfig rc = (IloRunConfig) ref.getParent();
				// Only the first occurrence is replaced, and both sides are quoted so that regex
				// metacharacters in paths match literally. For example, "data/a.dat" under moved
				// folder "data" becomes "in/data/a.dat" when the folder moves to "in/data".
				final String destRef = ref.getElementName().replaceFirst(Pattern.quote(sourcePath),
						Matcher.quoteReplacement(destPath));
				// The new reference is added before the old one is removed, so the run
				// configuration never loses the file midway.
				rc.addRef(new String[] { destRef });
				rc.removeRef(ref.getElementName());
			}

		}
	}

	/**
	 * Lazily creates one delta per project, so several elements touching the same project share a
	 * single delta.
	 */
	private IloProjectElementDeltaImpl getDeltaFor(final IloProject project)
	{
		IloProjectElementDeltaImpl delta = (IloProjectElementDeltaImpl) deltasPerProject
				.get(project);
		if (delta == null)
		{
			delta = new IloProjectElementDeltaImpl(project);
			deltasPerProject.put(project, delta);
		}
		return delta;
	}

	/**
	 * Returns the progress name for processing elements.
	 * 
	 * @see ilog.odms.ide.internal.core.operations.IloMultiOperation#getMainTaskName()
	 */
	@Override
	protected String getMainTaskName()
	{
		return IloMessages.operation_copyResourceProgress;
	}

	/**
	 * Records the deltas for a copy or a move of an element.
	 */
	protected void prepareDeltas(final IloProjectElement sourceElement,
			final IloProjectElement destinationElement, final boolean isMove)
	{

		final IloProject destProject = destinationElement.getProjectElement();
		if (isMove)
		{
			final IloProject sourceProject = sourceElement.getProjectElement();
			getDeltaFor(sourceProject).movedFrom(sourceElement, destinationElement);
			getDeltaFor(destProject).movedTo(destinationElement, sourceElement);
		}
		else
		{
			getDeltaFor(destProject).added(destinationElement);
		}
	}

	/**
	 * Here we simply check that there are enough names.
	 * 
	 * @return The status of the operation.
	 * @see ilog.odms.ide.internal.core.operations.IloMultiOperation#verify()
	 */
	@Override
	protected IloProjectModelStatus verify()
	{
		final IloProjectModelStatus status = super.verify();
		if (!status.isOK())
		{
			return status;
		}
		if (renamingsList != null && renamingsList.length != elementsToProcess.length)
		{
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.INDEX_OUT_OF_BOUNDS);
		}
		return IloProjectModelStatusImpl.VERIFIED_OK;
	}

	/**
	 * Process one element.
	 * 
	 * @param element
	 *            The element to process.
	 * @throws IloProjectModelException
	 *             If the element cannot be processed.
	 * @see ilog.odms.ide.internal.core.operations.IloMultiOperation#processElement(ilog.odms.ide
	 *      .core.IloProjectElement)
	 */
	@Override
	protected void processElement(final IloProjectElement element) throws IloProjectModelException
	{
		final IloProjectElement dest = getDestinationParent(element);

		if (element instanceof IloFile)
		{
			processFileResource((IloFile) element, (IloFileContainer) dest);
			// Only files are recorded as created elements, under their new name when renamed;
			// folders are never added to the list.
			final String newName = getNewNameFor(element);
			createdElements.add(((IloFileContainer) dest).getFile(
					newName == null ? element.getElementName() : newName));
			return;
		}
		// folder
		if (element.getElementType() == IloProjectElement.FOLDER)
		{
			processFolderResource((IloFolder) element, (IloFileContainer) dest,
					getNewNameFor(element));
			return;
		}
		throw new IloProjectModelException(new IloProjectModelStatusImpl(IloProjectModelStatusConstants.INVALID_ELEMENT_TYPES, element));
	}

	/**
	 * Process all the elements. At the end, fill the collection of result
	 * elements with the created elements.
	 * 
	 * @throws IloProjectModelException
	 *             If one or more elements cannot be processed.
	 * @see ilog.odms.ide.internal.core.operations.IloMultiOperation#processElements()
	 */
	@Override
	protected void processElements() throws IloProjectModelException
	{
		// A fresh list is created on each run, so results from an earlier execution never leak
		// into this one.
		createdElements = new ArrayList(elementsToProcess.length);
		try
		{
			super.processElements();
		}
		// must remember those that were actually created
		catch (final IloProjectModelException ome)
		{
			throw ome;
		}
		finally
		{
			// In the finally block, resultElements and the deltas reflect the elements processed
			// before a failure as well as after success.
			resultElements = new IloProjectElement[createdElements.size()];
			createdElements.toArray(resultElements);
			processDeltas();
		}
	}

	/**
	 * Form and register deltas for this operation.
	 */

	protected void processDeltas()
	{
		final Iterator deltas = deltasPerProject.values().iterator();
		while (deltas.hasNext())
		{
			addDelta((IloProjectElementDelta) deltas.next());
		}
	}

	private void processFileResource(final IloFile source, final IloFileContainer dest)
			throws IloProjectModelException
	{
		try
		{
			String newName = getNewNameFor(source);
			// A null new name means no renaming, so the copy keeps the source name.
			newName = newName == null ? source.getElementName() : newName;
			final IloFile newFile = dest.getFile(newName);
			final IFile srcResource = (IFile) source.getResource();
			final IPath destPath = newFile.getPath();
			// The resource copy and move do not overwrite: with force, an existing duplicate goes first.
			if (force && newFile.exists() && !destPath.equals(source.getPath()))
			{
				newFile.getResource().delete(true, null);
			}
			if (isRename() || isMove())
			{
				// A rename or move onto the same path is rejected with a name-collision status
				// instead of being passed to the resource move.
				if (destPath.equals(source.getPath()))
				{
					throw new IloProjectModelException(
							new IloProjectModelStatusImpl(
									IloProjectModelStatusConstants.NAME_COLLISION, NLS.bind(
											IloMessages.status_nameCollision, destPath.toString())));
				}
				// Passing a null progress monitor makes the resource move report no progress.
				srcResource.move(destPath, force, null);
			}
			else
			{
				srcResource.copy(destPath, force, null);
			}
			if (isMove())
			{
				final IloProject sourceProject = source.getProjectElement();
				getDeltaFor(sourceProject).movedFrom(source, newFile);
				final IloProject destProject = newFile.getProjectElement();
				getDeltaFor(destProject).movedTo(newFile, source);
				// Run configuration references are repointed only after the resource has actually
				// moved, and only for a move.
				updateRunConfigsOfInterest(source, newFile);
			}
		}
		catch (final IloProjectModelException e)
		{
			throw e;
		}
		catch (final CoreException ce)
		{
			throw new IloProjectModelException(ce);
		}

	}

	private void processFolderResource(final IloFolder source, final IloFileContainer dest,
			final String newName) throws IloProjectModelException
	{
		try
		{
			String realNewName;
			realNewName = newName;
			realNewName = realNewName == null ? source.getElementName() : realNewName;
			final IloFolder newFolder = dest.getFolder(realNewName);
			final IFolder srcFolder = (IFolder) source.getResource();
			final IPath destPath = newFolder.getPath();
			if (isRename())
			{
				if (destPath.equals(source.getPath()))
				{
					throw new IloProjectModelException(
							new IloProjectModelStatusImpl(
									IloProjectModelStatusConstants.NAME_COLLISION, NLS.bind(
											IloMessages.status_nameCollision, destPath.toString())));
				}
				srcFolder.move(destPath, force, null);
			}
			else if (isMove())
			{
				// check for recursive move
				if (srcFolder.getFullPath().isPrefixOf(destPath))
				{
					throw new IloProjectModelException(
							new IloProjectModelStatusImpl(
									IloProjectModelStatusConstants.NAME_COLLISION, NLS.bind(
											IloMessages.status_nameCollision, destPath.toString())));
				}
				srcFolder.move(destPath, force, null);
			}
			else
			{
				srcFolder.copy(destPath, force, null);
			}
			if (isMove())
			{
				final IloProject sourceProject = source.getProjectElement();
				getDeltaFor(sourceProject).movedFrom(source, newFolder);
				final IloProject destProject = newFolder.getProjectElement();
				getDeltaFor(destProject).movedTo(newFolder, source);
				updateRunConfigsOfInterest(source, newFolder);
			}
		}
		catch (final IloProjectModelException e)
		{
			throw e;
		}
		catch (final CoreException ce)
		{
			throw new IloProjectModelException(ce);
		}
	}

	/**
	 * Verifies the operation. Here we check that:
	 * <ul>
	 * <li> elements actually exist.
	 * <li> destinations are correct (not inside themselves or the same
	 * container).
	 * <li> there are no name collisions at the destination and on special files'
	 * content.
	 * </ul>
	 * 
	 * @param element
	 *            The element to check.
	 * @throws IloProjectModelException
	 *             If the element's integrity is broken.
	 * @see ilog.odms.ide.internal.core.operations.IloMultiOperation#verify(ilog.odms.ide.core.IloProjectElement)
	 */
	@Override
	protected void verify(final IloProjectElement element) throws IloProjectModelException
	{
		if (element == null)
		{
			error(IloProjectModelStatusConstants.ILLEGAL_ARGUMENT, element);
		}
		if (!element.exists())
		{
			error(IloProjectModelStatusConstants.ELEMENT_DOES_NOT_EXIST, element);
		}
		// Read-only elements may still be copied, but never renamed or moved.
		if (element.isReadOnly() && (isRename() || isMove()))
		{
			error(IloProjectModelStatusConstants.READ_ONLY, element);
		}

		final IResource resource = element.getResource();
		// Linked folders are refused for every kind of operation.
		if (resource instanceof IFolder && ((IFolder) resource).isLinked())
		{
			error(IloProjectModelStatusConstants.INVALID_RESOURCE, element);
		}

		final int elementType = element.getElementType();
		// Only these element types are accepted; the same set is deleted by
		// IloDeleteOplResourcesOperation.
		if (elementType != IloProjectElement.FOLDER && elementType != IloOplProjectElement.MODEL_FILE &&
				elementType != IloOplProjectElement.DATA_FILE && elementType != IloOplProjectElement.SETTINGS_FILE &&
				elementType != IloOplProjectElement.COMPILED_MODEL_FILE &&
				elementType != IloOplProjectElement.LP_MODEL_FILE)
		{
			error(IloProjectModelStatusConstants.INVALID_ELEMENT_TYPES, element);
		}

		final IloProjectElement dest = getDestinationParent(element);
		verifyDestination(element, dest);

		// check for invalid name
		if (renamings != null)
		{
			verifyRenaming(element);
		}
		verifyProjects();
	}
}
