/*
 * Keeps one parsed syntax tree per OPL file and keeps those trees in step with workspace edits.
 * Callers get a tree through getASTParser, which parses the file on first request and caches the
 * result. startup registers the cache as a post-change resource listener. resourceChanged then
 * walks each delta tree recursively: it parses newly added model files, drops removed files and
 * reparses files whose contents changed. Change tracking starts only after startup, and shutdown
 * unregisters the listener and empties the map.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplFile;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloUtil;
import ilog.odms.ide.opllang.ast.ASTParser;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * A class to maintain the AST connected to an IFile
 *
 */
public class IloASTCache implements IResourceChangeListener
{
    /**
     * One parser per OPL file element. Entries are created lazily by getASTParser and removed only
     * by a REMOVED delta or by shutdown.
     */
    Map<IloOplFile, ASTParser> _astMap = new HashMap<IloOplFile, ASTParser>();

    public void startup()
    {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        // Only POST_CHANGE events are requested, so resourceChanged sees each delta after the
        // workspace has applied it.
        workspace.addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
    }
    
    public void shutdown()
    {
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
        // The listener is unregistered first, so no delta can refill the map. After the clear, the
        // next getASTParser call reparses from the file contents.
        _astMap.clear();
    }

    public ASTParser getASTParser(IloOplFile file) throws IloProjectModelException
    {
        if (file == null)
            throw new IllegalArgumentException("file argument cannot be null");
        // A cached parser is returned as is. It holds the contents read at its last parse, which
        // resourceChanged refreshes when contents change.
        ASTParser ast = _astMap.get(file);
        if (ast == null) {
            ast = new ASTParser();
            // The parser is filled and parsed before it is stored. If reading the contents fails,
            // the exception propagates and nothing is cached for this file.
            updateAST(ast, file);
            _astMap.put(file, ast);
        }
        return ast;
    }

    /**
     * Reads the file contents through the workspace, gives them to the parser with the file's
     * portable filesystem location as its name, then parses. A null element or a null parser makes
     * this a no-op, which is how CHANGED deltas for never-requested files are skipped. The
     * resource is cast to IFile, so the element must be backed by a workspace file.
     */
    private void updateAST(ASTParser ast, IloProjectElement elt) throws IloProjectModelException
    {
        if (elt != null) {
            IResource resource = elt.getResource();
            if (ast != null) {
                try {
                    ast.setSource(IloUtil.convert(((IFile) resource).getContents()));
                } catch (CoreException e) {
                    // The CoreException from reading the contents is wrapped, so callers deal only
                    // with the project-model exception type.
                    throw new IloProjectModelException(e);
                }
                ast.setFileName(resource.getLocation().toPortableString());
                ast.parse();
            }
        }
    }

    public void resourceChanged(IResourceChangeEvent event)
    {
        int eventType = event.getType();
        IResourceDelta delta = event.getDelta();
        switch (eventType) {
            case IResourceChangeEvent.POST_CHANGE:
                updateCache(delta);
                break;
        }
    }

    /**
     * Walks a delta depth-first. Root, project and folder deltas only recurse into their affected
     * children, while file deltas update the map according to the delta kind.
     */
    private void updateCache(IResourceDelta delta)
    {

        IResource resource = delta.getResource();

        IResourceDelta[] children = null;
        switch (resource.getType()) {
            case IResource.ROOT:
            case IResource.PROJECT:
            case IResource.FOLDER: {
                children = delta.getAffectedChildren();
                break;
            }
            case IResource.FILE: {
                // The adapter can yield null for files with no project element. The ADDED branch
                // rejects null through instanceof, REMOVED checks for it, and CHANGED passes it to
                // updateAST, which ignores it.
                IloProjectElement elt = (IloOplProjectElement) resource.getAdapter(IloProjectElement.class);
                switch (delta.getKind()) {
                    case IResourceDelta.ADDED:
                        if (elt instanceof IloOplFile) {
                            IloOplFile file = (IloOplFile) elt;
                            // Only model files are parsed eagerly when added. Other OPL files get
                            // a parser only when one is requested.
                            if (file.getElementType() == IloOplProjectElement.MODEL_FILE)
                                try {
                                    // Called for its side effect of parsing and caching the new
                                    // file.
                                    getASTParser(file);
                                } catch (IloProjectModelException e) {
                                    // The error is logged instead of propagated, so one unreadable
                                    // file does not stop the rest of the delta walk.
                                    IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
                                }
                        }
                        break;
                    case IResourceDelta.REMOVED:
                        if (elt != null)
                            _astMap.remove(elt);
                        break;
                    case IResourceDelta.CHANGED:
                        // Only content changes trigger a reparse, and other flag changes are
                        // ignored. A file not yet in the map yields a null parser, which updateAST
                        // skips.
                        if ((delta.getFlags() & IResourceDelta.CONTENT) != 0) {
                            try {
                                updateAST(_astMap.get(elt), elt);
                            } catch (IloProjectModelException e) {
                                IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
                            }
                        }
                        break;
                }
                break;
            }
        }
        if (children != null) {
            for (int i = 0; i < children.length; i++)
                updateCache(children[i]);
            return;
        }
    }

}
