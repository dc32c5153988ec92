package ch.dia.dao;

/**
 * Generic interface DAO (Data Access Object) for use with JPA
 *
 * @param <T> Type de l'entité que le DAO gère
 */
public interface Dao<T> {

    /**
     * Enregistre une entité donnée sur la base de donnée.
     * <p/>
     * Si l'entité est déjà gérée par l'{@link EntityManager}, alors la version
     * courante est mise-à-jour. De toute manière, la version à jour est
     * retournée. (comme {@link EntityManager EntityManager.merge}
     * <p/>
     * Sinon elle sera persistée et l'entité gérée par l'{@link EntityManager}
     * est retournée. (comme {@link EntityManager EntityManager.persist}.
     * <p/>
     * Cette méthode est un raccourci pour {@link Dao#saveEntity(T, boolean) }
     * avec {@code flush} initialisé à {@code true}
     *
     * @param entity - l'instance de l'entité à sauvegarder
     * @return l'instance de l'entité persisté
     * @see {@link Dao#saveEntity(T, boolean) }
     */
    public abstract T saveEntity(T entity);

    /**
     * Enregistre une entité donnée sur la base de donnée.
     * <p/>
     * Si l'entité est déjà gérée par l'{@link EntityManager}, alors la version
     * courante est mise-à-jour. De toute manière, la version à jour est
     * retournée. (comme {@link EntityManager EntityManager.merge}
     * <p/>
     * Sinon elle sera persistée et l'entité gérée par l'{@link EntityManager}
     * est retournée. (comme {@link EntityManager EntityManager.persist}.
     * <p/>
     * Si l'on souhaite persister l'entité immédiatement sur la base de données,
     * alors l'option flush doit est initialisée à true.
     *
     * @param entity l'instance de l'entité à sauvegarder
     * @param flush si on doit synchroniser avec la base de données (flush)
     * @return l'instance de l'entité persisté
     */
    public abstract T saveEntity(T entity, boolean flush);

    /**
     * Exécute {@link TxScope#run() } dans une transaction.
     * <p/>
     * Dans le cas où une transaction est déjà en cours d'exécution, cette
     * méthode le réutilise.
     * <p/>
     * Si le scope s'exécute sans AUCUNE exception, une commit va être
     * automatiquement effectuée. Sinon - lors d'une exception - un rollback est
     * effectué.
     *
     * @param jpaScope scope à executer dans le contexte d'une {@link EntityTransaction}.
     * @param <U> Type en retour du scope
     * @return Résultat du scope
     */
    <U> U doInTx(TxScope<U> jpaScope);
}
