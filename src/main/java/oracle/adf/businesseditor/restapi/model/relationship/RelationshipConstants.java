package oracle.adf.businesseditor.restapi.model.relationship;

/**
 * Constants of relationships between business objects: cardinalities, kinds of data filter and kinds of
 * relationship.
 */
public interface RelationshipConstants {

    /**
     * The cardinality of a relationship, with the cardinality of its source and destination ends: 1 for one
     * row, -1 for many (an end of cardinality above 0 is reached by a Row accessor, else by a RowIterator).
     */
    enum Cardinality {
        OneToOne(1, 1),
        OneToMany(1, -1),
        ManyToOne(-1, 1),
        ManyToMany(-1, -1);

        private final int sourceCardinality;
        private final int destinationCardinality;

        Cardinality(int sourceCardinality, int destinationCardinality) {
            this.sourceCardinality = sourceCardinality;
            this.destinationCardinality = destinationCardinality;
        }

        public int getSourceCardinality() {
            return sourceCardinality;
        }

        public int getDestinationCardinality() {
            return destinationCardinality;
        }
    }

    /** How the rows of a choice list or relationship are filtered. */
    enum DataFilterType {
        simple,
        existing,
        advanced
    }

    /** The kind of a relationship. */
    enum RelationshipType {
        Standard,
        ParentChild,
        Reference,
        ManyToMany
    }
}
