/*
 * Exposes three read-only lists, DiaFamillealiment, DiaAliment and DiaImagealiment. Each one comes
 * unchanged from the DAO passed to the constructor for it. There is no transaction or caching
 * here.
 */
package ch.dia.services;

import ch.dia.dao.DaoAliment;
import ch.dia.dao.DaoFamilleAliment;
import ch.dia.dao.DaoImageAliment;
import ch.dia.model.DiaAliment;
import ch.dia.model.DiaFamillealiment;
import ch.dia.model.DiaImagealiment;

import java.util.List;

public class SrvAliments {

    private final DaoFamilleAliment familleAlimentOm;
    private final DaoAliment alimentOm;
    private final DaoImageAliment imageAlimentOm;

    public SrvAliments(DaoFamilleAliment familleAlimentOm, DaoAliment alimentOm, DaoImageAliment imageAlimentOm) {
        this.familleAlimentOm = familleAlimentOm;
        this.alimentOm = alimentOm;
        this.imageAlimentOm = imageAlimentOm;
    }

    public List<DiaFamillealiment> getFamillesAliments() {
        // Returns the DAO's list as is; this service adds no filtering of its own.
        return familleAlimentOm.listFamilleAlimentsWithoutUser();
    }

    public List<DiaAliment> getAliments() {
        return alimentOm.listAlimentsWithoutUser();
    }

    public List<DiaImagealiment> getImageAliments() {
        return imageAlimentOm.listImageAliment();
    }

}
