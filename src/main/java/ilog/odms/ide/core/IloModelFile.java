/*
 * Marks .mod model files and adds AST parser access and AST updates.
 */
package ilog.odms.ide.core;

import ilog.odms.ide.opllang.ast.ASTParser;

/**
 * A file of type .mod
 */
public interface IloModelFile extends IloOplFile {
	String EXT = "mod";

	ASTParser getASTParser() throws IloProjectModelException;

	void updateAST(char[] contents) throws IloProjectModelException;
}
