/*
 * Lists food families ordered by ordre: either the shared ones with no owning user or those owned
 * by the given user id, where an unknown id yields an empty list.
 */
package ch.dia.dao;

import ch.dia.model.DiaFamillealiment;

import java.util.List;

import javax.persistence.EntityManager;

public class DaoFamilleAliment extends DaoAbstract<DiaFamillealiment> {

    public DaoFamilleAliment(EntityManager _em) {
        super(_em);
    }

    public List<DiaFamillealiment> listFamilleAlimentsWithoutUser() {
        return this.em().createQuery("SELECT d FROM DiaFamillealiment d WHERE d.utilisateur is null ORDER BY d.ordre", DiaFamillealiment.class).getResultList();
    }

    public List<DiaFamillealiment> listFamilleAlimentByUserId(int idUtilisateur) {
        return this.em().createQuery("SELECT d FROM DiaFamillealiment d WHERE d.utilisateur.id = :idUti ORDER BY d.ordre", DiaFamillealiment.class).setParameter("idUti", idUtilisateur).getResultList();
    }

}
