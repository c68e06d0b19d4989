/*
 * Checked exception with no members of its own, declared by IloRemoteDebugController's
 * constructor.
 */
package ilog.odms.ide.internal.core.run.remote;

public class IloRemoteCancelException extends Exception {

}
