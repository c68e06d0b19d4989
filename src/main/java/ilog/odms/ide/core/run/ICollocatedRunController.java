/*
 * A run controller that also exposes the OPL factory, settings and model it uses.
 */
package ilog.odms.ide.core.run;

import ilog.opl.IloOplFactory;
import ilog.opl.IloOplModel;
import ilog.opl.IloOplSettings;

public interface ICollocatedRunController extends IRunController {
    IloOplFactory getOplFactory();
    IloOplSettings getOplSettings();
    IloOplModel getOplModel();
}
