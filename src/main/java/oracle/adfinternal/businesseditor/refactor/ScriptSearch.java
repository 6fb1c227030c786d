package oracle.adfinternal.businesseditor.refactor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.ModuleNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.expr.CastExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.ClosureExpression;
import org.codehaus.groovy.ast.expr.ConstructorCallExpression;
import org.codehaus.groovy.ast.expr.DeclarationExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.TupleExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.ast.stmt.CatchStatement;
import org.codehaus.groovy.ast.stmt.ForStatement;
import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.Phases;
import org.codehaus.groovy.control.SourceUnit;

/**
 * Finds where a Groovy script names something: the script is read by Groovy's parser (no class is resolved, no
 * code runs) and each variable, method call, property chain, constructor call, class literal, cast and declared
 * type of its syntax tree is offered to a {@link Matcher}, with the names the script declares itself (parameters,
 * local variables), which hide the names of fields.
 */
final class ScriptSearch {

    /** What a search looks for. */
    interface Matcher {
        /**
         * The node whose position to report when the expression names what is looked for, else null.
         *
         * @param expression an expression of the script
         * @param localNames the names the script declares (parameters and variables)
         */
        ASTNode match(Expression expression, Set<String> localNames);
    }

    private ScriptSearch() {
    }

    /**
     * The places where the script names what the matcher looks for, in the order of the script. A script that
     * does not parse names nothing.
     *
     * @param text the script
     * @param firstLine the line number the script's first line has in the text shown to users (lines before it
     *                  are not shown, e.g. the header of a function)
     */
    static List<ScriptLocation> find(String text, int firstLine, Matcher matcher) {
        List<ScriptLocation> found = new ArrayList<ScriptLocation>();
        if (text == null || text.trim().isEmpty()) {
            return found;
        }
        ModuleNode module;
        try {
            CompilationUnit unit = new CompilationUnit();
            SourceUnit source = unit.addSource("Script" + Integer.toHexString(text.hashCode()) + ".groovy", text);
            unit.compile(Phases.CONVERSION);
            module = source.getAST();
        } catch (CompilationFailedException ex) {
            return found;
        }
        LocalNames localNames = new LocalNames();
        for (ClassNode classNode : module.getClasses()) {
            localNames.visitClass(classNode);
        }
        Search search = new Search(matcher, localNames.names, found, firstLine - 1);
        for (ClassNode classNode : module.getClasses()) {
            search.visitClass(classNode);
        }
        return found;
    }

    /** Collects the names a script declares. */
    private static class LocalNames extends ClassCodeVisitorSupport {
        final Set<String> names = new HashSet<String>();

        @Override
        protected SourceUnit getSourceUnit() {
            return null;
        }

        @Override
        protected void visitConstructorOrMethod(MethodNode node, boolean isConstructor) {
            addAll(node.getParameters());
            super.visitConstructorOrMethod(node, isConstructor);
        }

        @Override
        public void visitClosureExpression(ClosureExpression expression) {
            addAll(expression.getParameters());
            super.visitClosureExpression(expression);
        }

        @Override
        public void visitDeclarationExpression(DeclarationExpression expression) {
            if (expression.isMultipleAssignmentDeclaration()) {
                for (Expression variable : ((TupleExpression)expression.getLeftExpression()).getExpressions()) {
                    names.add(((VariableExpression)variable).getName());
                }
            } else {
                names.add(expression.getVariableExpression().getName());
            }
            super.visitDeclarationExpression(expression);
        }

        @Override
        public void visitForLoop(ForStatement statement) {
            if (statement.getVariable() != null) {
                names.add(statement.getVariable().getName());
            }
            super.visitForLoop(statement);
        }

        @Override
        public void visitCatchStatement(CatchStatement statement) {
            names.add(statement.getVariable().getName());
            super.visitCatchStatement(statement);
        }

        private void addAll(Parameter[] parameters) {
            if (parameters != null) {
                for (Parameter parameter : parameters) {
                    names.add(parameter.getName());
                }
            }
        }
    }

    /** Offers the expressions of the script to the matcher and keeps the positions it reports. */
    private static class Search extends ClassCodeVisitorSupport {
        private final Matcher matcher;
        private final Set<String> localNames;
        private final List<ScriptLocation> found;
        private final int lineShift;

        Search(Matcher matcher, Set<String> localNames, List<ScriptLocation> found, int lineShift) {
            this.matcher = matcher;
            this.localNames = localNames;
            this.found = found;
            this.lineShift = lineShift;
        }

        @Override
        protected SourceUnit getSourceUnit() {
            return null;
        }

        private void offer(Expression expression) {
            ASTNode node = matcher.match(expression, localNames);
            if (node != null && node.getLineNumber() > 0) {
                found.add(new ScriptLocation(node.getLineNumber() - lineShift, node.getColumnNumber(),
                                             node.getLastLineNumber() - lineShift, node.getLastColumnNumber()));
            }
        }

        @Override
        public void visitVariableExpression(VariableExpression expression) {
            offer(expression);
            super.visitVariableExpression(expression);
        }

        @Override
        public void visitMethodCallExpression(MethodCallExpression call) {
            offer(call);
            super.visitMethodCallExpression(call);
        }

        @Override
        public void visitPropertyExpression(PropertyExpression expression) {
            offer(expression);
            super.visitPropertyExpression(expression);
        }

        @Override
        public void visitConstructorCallExpression(ConstructorCallExpression call) {
            offer(call);
            super.visitConstructorCallExpression(call);
        }

        @Override
        public void visitClassExpression(ClassExpression expression) {
            offer(expression);
            super.visitClassExpression(expression);
        }

        @Override
        public void visitCastExpression(CastExpression expression) {
            offer(expression);
            super.visitCastExpression(expression);
        }

        @Override
        public void visitDeclarationExpression(DeclarationExpression expression) {
            offer(expression);
            super.visitDeclarationExpression(expression);
        }
    }
}
