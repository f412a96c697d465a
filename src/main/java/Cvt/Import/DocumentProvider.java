package Cvt.Import;

import Cvt.Document;

import Util.Logging.GRIFMessages;

/**
 * A source of documents whose entities (images...) can be loaded after the document itself.
 */
public interface DocumentProvider {
    /** Where the loading of an entity is. */
    enum LoadStatus {
        /**
         * isImported and isLoaded look only at NOT and LOAD_FINISH. LOAD_STARTED counts as
         * imported but not yet loaded.
         */
        NOT, LOAD_STARTED, LOAD_FINISH
    }

    /**
     * An entity of a document that may be loaded after the document.
     */
    interface LazyDocumentEntity {
        /**
         * @return true when the entity is loaded after the document read from the provider
         */
        boolean isLazy(DocumentProvider docProvider);

        /**
         * Set while the document is read. isImported and isLoaded depend on this value alone.
         */
        void setStatus(LoadStatus status);

        LoadStatus getStatus();

        /** Loads the entity once the document is read. */
        void loadEntity(XMLHelperReader helper, Document doc, GRIFMessages msgs);

        /**
         * @return true when the entity comes from a document read, which set its status
         */
        default boolean isImported() {
            return getStatus() != LoadStatus.NOT;
        }

        /**
         * @return true when the entity is loaded
         */
        default boolean isLoaded() {
            return getStatus() == LoadStatus.LOAD_FINISH;
        }
    }
}
