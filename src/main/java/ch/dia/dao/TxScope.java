package ch.dia.dao;

/**
 * Représente un environment  de persistence
 *
 * @param <R> Type de la valeur retournée dans le contexte
 * @see {@link TxScope#run() }
 */
public interface TxScope<R> {

    /**
     * Un scope sans arguments et qui retourne un valeur de type R.
     *
     * @return La valeur lors de l'execution du contexte.
     * @throws RuntimeException
     */
    R run();

}
