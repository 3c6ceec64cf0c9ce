/*
 * Spring service that keeps application node records, each an app guid paired with a node URL
 * prefix, in AppHealthConfigRepo. It also hands that repository to the generic base through
 * getRepository. addAppNode first checks for the same pair through exist, then saves, and these
 * are two separate repository calls.
 */
package com.melnelor.dasc.actuator.impl;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.actuator.api.AppHealthConfigDmn;
import com.melnelor.dasc.actuator.impl.jpa.AppHealthConfigEntity;
import com.melnelor.dasc.actuator.impl.jpa.AppHealthConfigRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppHealthConfigDmnImpl extends GenericDmnImpl<AppHealthConfigEntity,Integer> implements AppHealthConfigDmn {
    /**
     * This repository serves both the generic base operations and the queries in this class.
     */
    @Autowired
    AppHealthConfigRepo appHealthConfigRepo;

    @Override
    public String getEntityName() {
        return "应用节点";
    }

    @Override
    public GuidCrudRepository<AppHealthConfigEntity, Integer> getRepository() {
        return appHealthConfigRepo;
    }

    @Override
    public List<AppHealthConfigEntity> getAppNodes(String guid) {

        return appHealthConfigRepo.findByAppGuid(guid);
    }

    /**
     * Only the app guid and the URL prefix are set here; the saved entity gets no other values
     * from this method.
     */
    @Override
    public void addAppNode(String appGuid,String accessUrl) {
        // exist counts rows with this exact app guid and URL prefix, and any count above zero
        // throws BusinessException. For example, app guid A with URL x passes when only A with y
        // is stored, but fails once A with x exists.
        if(exist(appGuid,accessUrl)){
            throw new BusinessException("应用已经存在该访问url");
        }else {
            AppHealthConfigEntity appHealthConfigEntity = new AppHealthConfigEntity();
            appHealthConfigEntity.setNodeUrlPrefix(accessUrl);
            appHealthConfigEntity.setAppGuid(appGuid);
            appHealthConfigRepo.save(appHealthConfigEntity);
        }

    }

    /**
     * Removal goes through the repository's deleteByGuid, while getAppNodes matches on the app
     * guid instead, so the two methods take different kinds of key.
     */
    @Override
    public void deleteAppNode(String guid){
        appHealthConfigRepo.deleteByGuid(guid);
    }

    /**
     * Package-private helper that reduces the repository count to a boolean: zero gives false and
     * one or more gives true.
     */
    boolean exist(String appGuid,String accessUrl){
      if(  appHealthConfigRepo.countByAppGuidAndNodeUrlPrefix(appGuid,accessUrl)>0){
          return true;
      }else {
          return false;
      }
    }
}
