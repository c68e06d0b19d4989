/*
 * Checks, inside a running Equinox platform, that workspace files and projects adapt to model
 * elements and back, and that a file's owning project is found from its container. It also checks
 * that property tests in an enablement expression answer about model elements. Projects come from
 * ProjectFilesTest.project or straight from the workspace root. The two helpers parse a small XML
 * enablement element into an Expression and evaluate it with the element as the default variable.
 */
package ilog.odms.ide.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ilog.odms.ide.core.tests.EquinoxRunner;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Eclipse's adapter manager and expression framework reach the model through the plug-in's registrations. */
@RunWith(EquinoxRunner.class)
public class AdaptersTest {

  @Test
  public void resourcesAndElementsAdaptBothWays() throws Exception {
    IProject resource = ProjectFilesTest.project("Adapted").getProject();
    IFile file = resource.getFile("data/d.dat");
    // The file's adapter gives the model element. The way back goes both through the platform
    // adapter manager and through the element itself, and both must land on the same IFile.
    IloProjectElement element = file.getAdapter(IloProjectElement.class);
    assertEquals("d.dat", element.getElementName());
    assertEquals(IloOplProjectElement.DATA_FILE, element.getElementType());
    assertEquals(file, Platform.getAdapterManager().getAdapter(element, IResource.class));
    assertEquals(file, element.getAdapter(IFile.class));

    // The project resource adapts to the model's project, which equals what
    // IloOplCorePlugin.create returns for it. That element hands back the very IProject instance,
    // hence assertSame rather than assertEquals.
    IloProject project = (IloProject) resource.getAdapter(IloProjectElement.class);
    assertEquals(IloOplCorePlugin.create(resource), project);
    assertSame(resource, project.getAdapter(IProject.class));
  }

  @Test
  public void aFileOfAPlainProjectBelongsToThatProject() throws Exception {
    ProjectFilesTest.project("Namesake");
    // A plain workspace project holds a file named after the OPL project "Namesake". The lookup
    // from the workspace root must follow the file's container and not match by name, so it
    // answers LooseHolder.
    IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("LooseHolder");
    plain.create(null);
    plain.open(null);
    IFile file = plain.getFile("Namesake");
    IloProject project = IloOplCorePlugin.create(ResourcesPlugin.getWorkspace().getRoot()).getProject(file);
    assertEquals("LooseHolder", project.getElementName());
  }

  private static Expression test(String property) throws Exception {
    // The property is prefixed with ilog.odms.ide.core, so "isEditable" becomes the property
    // ilog.odms.ide.core.isEditable, which the registered property tester answers.
    String xml = "<enablement><test property=\"ilog.odms.ide.core." + property + "\"/></enablement>";
    return ExpressionConverter.getDefault().perform(DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement());
  }

  private static EvaluationResult evaluate(String property, Object receiver) throws Exception {
    // A null parent context with the receiver as default variable, so the test element evaluates
    // against that receiver.
    return test(property).evaluate(new EvaluationContext(null, receiver));
  }

  @Test
  public void propertyTesterAnswersThroughExpressions() throws Exception {
    IloOplProject project = ProjectFilesTest.project("Tested");
    IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("PlainForTester");
    plain.create(null);
    plain.open(null);
    IloFile model = project.getFile("m.mod");

    assertEquals(EvaluationResult.TRUE, evaluate("isOplProject", model));
    // A project made from a plain workspace project answers FALSE, while a file of an OPL project
    // answers TRUE.
    assertEquals(EvaluationResult.FALSE, evaluate("isOplProject", IloOplCorePlugin.createProject(plain)));
    assertEquals(EvaluationResult.TRUE, evaluate("isEditable", model));
    assertEquals(EvaluationResult.FALSE, evaluate("isEditable", project));
    assertEquals(EvaluationResult.TRUE, evaluate("isDeletable", model));
    assertEquals(EvaluationResult.FALSE, evaluate("isDeletable", project.getRunConfigContainer()));
  }
}
