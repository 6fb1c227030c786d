/* Stand-in for ADF Business Components (oracle.jbo.expr): the parser of row match expressions: conditions joined by
 * AND, OR, NOT and parentheses; a condition compares operands (attribute names, :bind variables, 'strings',
 * numbers, function calls) with =, <>, !=, <, <=, >, >=, [NOT] LIKE, [NOT] IN (...), [NOT] BETWEEN x AND y or
 * IS [NOT] NULL. */
package oracle.jbo.expr;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tokenizes the whole text, then parses by recursive descent with OR binding loosest, then AND,
 * then NOT. Each predicate and function call gets its own EXPRESSION node, tokens taken by accept
 * become OPERATOR nodes, strings and numbers become LITERAL nodes, and names and :binds become
 * VARIABLE nodes. Parsing steps stop once mErrors holds a message, so at most one is recorded
 * before parse throws.
 */
class RowMatchParser {
    private final String mExpression;
    private final List<String> mTokens = new ArrayList<String>();
    private final List<String> mErrors = new ArrayList<String>();
    private int mPos;

    RowMatchParser(String expression) {
        mExpression = expression == null ? "" : expression;
    }

    JIParserNode parse() {
        tokenize();
        JIParserNode root = new JIParserNode(JIParserNode.EXPRESSION, mExpression);
        if (mErrors.isEmpty()) {
            if (mTokens.isEmpty()) {
                mErrors.add("the expression is empty");
            } else {
                condition(root);
                if (mErrors.isEmpty() && mPos < mTokens.size()) {
                    mErrors.add("unexpected " + mTokens.get(mPos));
                }
            }
        }
        if (!mErrors.isEmpty()) {
            throw new JIMultipleSyntaxErrors(mExpression, mErrors);
        }
        return root;
    }

    private void tokenize() {
        String s = mExpression;
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                int end = i + 1;
                // A doubled quote inside a string is skipped as a pair, so 'it''s' is one token,
                // kept with its quotes as written.
                while (end < s.length() && (s.charAt(end) != '\'' || (end + 1 < s.length() && s.charAt(end + 1) == '\''))) {
                    end += s.charAt(end) == '\'' ? 2 : 1;
                }
                if (end >= s.length()) {
                    mErrors.add("unterminated string at " + i);
                    return;
                }
                mTokens.add(s.substring(i, end + 1));
                i = end + 1;
            } else if (c == ':' || Character.isLetter(c) || c == '_') {
                int end = i + 1;
                while (end < s.length() && (Character.isLetterOrDigit(s.charAt(end)) || s.charAt(end) == '_' ||
                                            s.charAt(end) == '.' || s.charAt(end) == '$' || s.charAt(end) == '#')) {
                    end++;
                }
                if (c == ':' && end == i + 1) {
                    mErrors.add("bind variable without a name at " + i);
                    return;
                }
                mTokens.add(s.substring(i, end));
                i = end;
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
                int end = i + 1;
                while (end < s.length() && (Character.isDigit(s.charAt(end)) || s.charAt(end) == '.')) {
                    end++;
                }
                mTokens.add(s.substring(i, end));
                i = end;
            } else if (s.startsWith("<>", i) || s.startsWith("!=", i) || s.startsWith("<=", i) || s.startsWith(">=", i)) {
                mTokens.add(s.substring(i, i + 2));
                i += 2;
            } else if ("=<>(),".indexOf(c) >= 0) {
                mTokens.add(String.valueOf(c));
                i++;
            } else {
                mErrors.add("unexpected character '" + c + "' at " + i);
                return;
            }
        }
    }

    private String peek() {
        return mPos < mTokens.size() ? mTokens.get(mPos) : null;
    }

    private boolean peekKeyword(String keyword) {
        return keyword.equalsIgnoreCase(peek());
    }

    private boolean accept(String token, JIParserNode parent) {
        if (token.equalsIgnoreCase(peek())) {
            parent.addChild(new JIParserNode(JIParserNode.OPERATOR, mTokens.get(mPos++)));
            return true;
        }
        return false;
    }

    private void expect(String token, JIParserNode parent) {
        if (mErrors.isEmpty() && !accept(token, parent)) {
            mErrors.add("expected " + token + (peek() == null ? " at the end" : " before " + peek()));
        }
    }

    private void condition(JIParserNode parent) {
        andCondition(parent);
        while (mErrors.isEmpty() && accept("OR", parent)) {
            andCondition(parent);
        }
    }

    private void andCondition(JIParserNode parent) {
        notCondition(parent);
        while (mErrors.isEmpty() && accept("AND", parent)) {
            notCondition(parent);
        }
    }

    private void notCondition(JIParserNode parent) {
        if (accept("NOT", parent)) {
            notCondition(parent);
        } else {
            predicate(parent);
        }
    }

    private void predicate(JIParserNode parent) {
        if (!mErrors.isEmpty()) {
            return;
        }
        JIParserNode node = new JIParserNode(JIParserNode.EXPRESSION, null);
        parent.addChild(node);
        if (accept("(", node)) {
            condition(node);
            expect(")", node);
            return;
        }
        operand(node);
        if (accept("IS", node)) {
            accept("NOT", node);
            expect("NULL", node);
            return;
        }
        boolean not = accept("NOT", node);
        if (accept("LIKE", node)) {
            operand(node);
        } else if (accept("IN", node)) {
            expect("(", node);
            operand(node);
            while (mErrors.isEmpty() && accept(",", node)) {
                operand(node);
            }
            expect(")", node);
        } else if (accept("BETWEEN", node)) {
            operand(node);
            expect("AND", node);
            operand(node);
        } else if (!not && (accept("=", node) || accept("<>", node) || accept("!=", node) || accept("<=", node) ||
                            accept(">=", node) || accept("<", node) || accept(">", node))) {
            operand(node);
        } else if (mErrors.isEmpty()) {
            mErrors.add("expected a comparison" + (peek() == null ? " at the end" : " before " + peek()));
        }
    }

    private static final List<String> KEYWORDS =
        java.util.Arrays.asList("AND", "OR", "NOT", "IS", "NULL", "LIKE", "IN", "BETWEEN");

    private void operand(JIParserNode parent) {
        String token = peek();
        if (!mErrors.isEmpty()) {
            return;
        }
        if (token == null || KEYWORDS.contains(token.toUpperCase(Locale.ROOT)) || "=<>(),".contains(token) ||
            token.equals("<>") || token.equals("!=") || token.equals("<=") || token.equals(">=")) {
            mErrors.add("expected a value" + (token == null ? " at the end" : " before " + token));
            return;
        }
        mPos++;
        char first = token.charAt(0);
        if (first == '\'' || Character.isDigit(first) || first == '.') {
            parent.addChild(new JIParserNode(JIParserNode.LITERAL, token));
        } else if ("(".equals(peek()) && first != ':') {
            JIParserNode call = new JIParserNode(JIParserNode.EXPRESSION, token);
            parent.addChild(call);
            accept("(", call);
            if (!accept(")", call)) {
                operand(call);
                while (mErrors.isEmpty() && accept(",", call)) {
                    operand(call);
                }
                expect(")", call);
            }
        } else {
            parent.addChild(new JIParserNode(JIParserNode.VARIABLE, token));
        }
    }
}
