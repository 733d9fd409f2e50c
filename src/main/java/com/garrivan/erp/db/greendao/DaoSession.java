/*
 * Sets up one greenDAO session over a single SQLiteDatabase with DAOs for MainCallRecordEntity and
 * JurisdictionEntity. The constructor copies each shared DaoConfig from the map and gives the copy
 * its own identity scope. It then builds the DAO on that copy and registers it under its entity
 * class. clear() empties both scopes, and the getters return the DAOs built once in the
 * constructor.
 */
package com.garrivan.erp.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig mainCallRecordEntityDaoConfig;
    private final DaoConfig jurisdictionEntityDaoConfig;

    private final MainCallRecordEntityDao mainCallRecordEntityDao;
    private final JurisdictionEntityDao   jurisdictionEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold a config for both DAO classes; a missing entry makes get return null
        // and clone throw. Cloning keeps the identity scope per session rather than shared by
        // every session built from the same map.
        mainCallRecordEntityDaoConfig = daoConfigMap.get(MainCallRecordEntityDao.class).clone();
        mainCallRecordEntityDaoConfig.initIdentityScope(type);

        jurisdictionEntityDaoConfig = daoConfigMap.get(JurisdictionEntityDao.class).clone();
        jurisdictionEntityDaoConfig.initIdentityScope(type);

        mainCallRecordEntityDao = new MainCallRecordEntityDao(mainCallRecordEntityDaoConfig, this);
        jurisdictionEntityDao = new JurisdictionEntityDao(jurisdictionEntityDaoConfig, this);

        // Registration lets the base session send generic calls for an entity class to the
        // matching DAO.
        registerDao(MainCallRecordEntity.class, mainCallRecordEntityDao);
        registerDao(JurisdictionEntity.class, jurisdictionEntityDao);
    }

    /**
     * Drops the cached instances held by both identity scopes, so later loads go back to the
     * database; the DAOs themselves stay usable.
     */
    public void clear() {
        mainCallRecordEntityDaoConfig.getIdentityScope().clear();
        jurisdictionEntityDaoConfig.getIdentityScope().clear();
    }

    public MainCallRecordEntityDao getMainCallRecordEntityDao() {
        return mainCallRecordEntityDao;
    }

    public JurisdictionEntityDao getJurisdictionEntityDao() {
        return jurisdictionEntityDao;
    }
}
