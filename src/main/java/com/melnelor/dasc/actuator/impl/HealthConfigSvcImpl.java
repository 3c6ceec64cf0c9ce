/*
 * Tracks monitored servers and their devices: agents register a server with its network cards and
 * device index lists, then keep reporting measurements, and each report refreshes the server's
 * alive time, raises index-exceed events and stores a formatted status row per device. Missing
 * readings are derived from the ones that were reported (used from usage and max, free from max
 * and used, and so on) before being formatted with a bounded number of fraction digits. A task
 * that runs every second compares each server's last report time with three configurable timeout
 * levels and publishes not-alive events. The handle date and level kept on the server and device
 * entities hold the state shared between these paths: reportAlive clears the server's handle date,
 * while serverDead and indexExceeded set the stamps that limit repeat alerts. Subscription
 * thresholds come from the config service, falling back to the injected property values, and the
 * remaining methods list, load and modify servers and devices.
 */
package com.melnelor.dasc.actuator.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dasc.actuator.ServerExceedName;
import com.melnelor.dasc.actuator.ServerExceededEvent;
import com.melnelor.dasc.actuator.api.HealthConfigSvc;
import com.melnelor.dasc.actuator.api.HealthDeviceDmn;
import com.melnelor.dasc.actuator.api.HealthDeviceStatusDmn;
import com.melnelor.dasc.actuator.api.HealthServerDmn;
import com.melnelor.dasc.actuator.impl.jpa.HealthDeviceEntity;
import com.melnelor.dasc.actuator.impl.jpa.HealthDeviceStatusEntity;
import com.melnelor.dasc.actuator.impl.jpa.HealthServerEntity;
import com.melnelor.dasc.config.api.ConfigDefinitionDmn;
import com.melnelor.dasc.config.api.ConfigSvc;
import com.melnelor.dasc.config.api.ConfigValueDmn;
import com.melnelor.dasc.health.api.DeviceSubscribeInfo;
import com.melnelor.dasc.health.api.DeviceSubscribeInfoDTO;
import com.melnelor.dasc.health.api.DeviceType;
import com.melnelor.dasc.health.api.HealthData;
import com.melnelor.dasc.health.api.HealthDevice;
import com.melnelor.dasc.health.api.ServerInfo;
import com.melnelor.dasc.health.api.ServerInfoDTO;
import com.melnelor.dasc.health.api.SimpleDeviceDTO;
import com.melnelor.dasc.health.api.SimpleNetCardInfo;
import com.melnelor.dasc.health.api.SimpleServerDTO;
import com.melnelor.dasc.util.BeanUtil;
import com.melnelor.dcc.security.auditLog.AuditLogServerity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class HealthConfigSvcImpl implements HealthConfigSvc {
    /**
     * Upper bound on fraction digits in the formatted status strings; getMaximumFractionDigit
     * replaces a null value or one outside 0 to 9 with 2.
     */
    @Value("${dasc.health.max.fraction.digits:2}")
    Integer reportMaximumFractionDigits;

    /**
     * Fallback CPU thresholds and duration, used only when the config service has no value under
     * the matching key; the field initializers cover the case where no injection happened.
     */
    @Value("${dasc.health.cpu.topThreshold1:60}")
    Double topThreshold1 = 60D;

    @Value("${dasc.health.cpu.topThreshold2:70}")
    Double topThreshold2 = 70D;

    @Value("${dasc.health.cpu.topThreshold3:80}")
    Double topThreshold3 = 80D;

    @Value("${dasc.health.cpu.duration:3000}")
    Integer duration = 3000;

    /**
     * Hard-drive fallbacks, read by the getHd* getters when the config service returns null.
     */
    @Value("${dasc.health.hardDrive.topThreshold1:60}")
    Double hdTopThreshold1 = 60D;

    @Value("${dasc.health.hardDrive.topThreshold2:70}")
    Double hdTopThreshold2 = 70D;

    @Value("${dasc.health.hardDrive.topThreshold3:80}")
    Double hdTopThreshold3 = 80D;

    @Value("${dasc.health.hardDrive.duration:3000}")
    Integer hdDuration = 3000;

    /**
     * Memory fallbacks, read by the getMm* getters when the config service returns null.
     */
    @Value("${dasc.health.memory.topThreshold1:60}")
    Double mmTopThreshold1 = 60D;

    @Value("${dasc.health.memory.topThreshold2:70}")
    Double mmTopThreshold2 = 70D;

    @Value("${dasc.health.memory.topThreshold3:80}")
    Double mmTopThreshold3 = 80D;

    @Value("${dasc.health.memory.duration:3000}")
    Integer mmDuration = 3000;

    /**
     * Network-card fallbacks, read by the getNc* getters when the config service returns null.
     */
    @Value("${dasc.health.netcard.topThreshold1:60}")
    Double ncTopThreshold1 = 60D;

    @Value("${dasc.health.netcard.topThreshold2:70}")
    Double ncTopThreshold2 = 70D;

    @Value("${dasc.health.netcard.topThreshold3:80}")
    Double ncTopThreshold3 = 80D;

    @Value("${dasc.health.netcard.duration:3000}")
    Integer ncDuration = 3000;

    /**
     * Read as text and parsed with Boolean.parseBoolean, so only a case-insensitive "true" turns
     * on the scheduled liveness check; any other value, or null, leaves it off.
     */
    @Value("${dasc.health.enable:false}")
    String healthEnable;

    /**
     * Alert repeat interval meaning "alert once": the first alert is sent, and nothing more
     * follows until the handle date is cleared.
     */
    static final int HANDLE_INTERVAL_ONCE = 0;

    /**
     * Alert repeat interval meaning "never alert" at this level.
     */
    static final int HANDLE_INTERVAL_NEVER = -1;

    /**
     * Timeout value marking a level that is not configured; the scheduled check skips servers
     * whose matched level has this timeout.
     */
    static final int SERVER_TIMEOUT_NEVER = 0;

    /**
     * Unit of every configured timeout and interval; values are turned into milliseconds before
     * they are compared with elapsed time, and the unit's name is also sent to agents as their
     * duration unit.
     */
    static final TimeUnit CONFIG_TIMEOUT_UNIT = TimeUnit.SECONDS;

    private final String CPU_TOPTHRESHOLD_1 = "dasc.health.cpu.topThreshold1";
    private final String CPU_TOPTHRESHOLD_2 = "dasc.health.cpu.topThreshold2";
    private final String CPU_TOPTHRESHOLD_3 = "dasc.health.cpu.topThreshold3";
    private final String CPU_DURATION = "dasc.health.cpu.duration";

    private final String HARDDRIVER_TOPTHRESHOLD_1 = "dasc.health.hardDriver.topThreshold1";
    private final String HARDDRIVER_TOPTHRESHOLD_2 = "dasc.health.hardDriver.topThreshold2";
    private final String HARDDRIVER_TOPTHRESHOLD_3 = "dasc.health.hardDriver.topThreshold3";
    private final String HARDDRIVER_DURATION = "dasc.health.hardDriver.duration";

    private final String MEMORY_TOPTHRESHOLD_1 = "dasc.health.memory.topThreshold1";
    private final String MEMORY_TOPTHRESHOLD_2 = "dasc.health.memory.topThreshold2";
    private final String MEMORY_TOPTHRESHOLD_3 = "dasc.health.memory.topThreshold3";
    private final String MEMORY_DURATION = "dasc.health.memory.duration";

    private final String NETCARD_TOPTHRESHOLD_1 = "dasc.health.netcard.topThreshold1";
    private final String NETCARD_TOPTHRESHOLD_2 = "dasc.health.netcard.topThreshold2";
    private final String NETCARD_TOPTHRESHOLD_3 = "dasc.health.netcard.topThreshold3";
    private final String NETCARD_DURATION = "dasc.health.netcard.duration";

    /**
     * Keys for the three not-alive alarm levels: how many seconds without a report trigger each
     * level, and how many seconds must pass before that level's alert repeats.
     */
    private final String SERVER_ALIVE_TIMEOUT_THRESHOLD_1_TIMEOUT_FULLMARK = "dasc.health.alarm.level1.notAlive";
    private final String SERVER_ALIVE_TIMEOUT_THRESHOLD_1_HANDLEINTERVAL_FULLMARK = "dasc.health.alarm.level1.reportInterval";
    private final String SERVER_ALIVE_TIMEOUT_THRESHOLD_2_TIMEOUT_FULLMARK = "dasc.health.alarm.level2.notAlive";
    private final String SERVER_ALIVE_TIMEOUT_THRESHOLD_2_HANDLEINTERVAL_FULLMARK = "dasc.health.alarm.level2.reportInterval";
    private final String SERVER_ALIVE_TIMEOUT_THRESHOLD_3_TIMEOUT_FULLMARK = "dasc.health.alarm.level3.notAlive";
    private final String SERVER_ALIVE_TIMEOUT_THRESHOLD_3_HANDLEINTERVAL_FULLMARK = "dasc.health.alarm.level3.reportInterval";

    @Autowired
    ConfigSvc configSvc;

    @Autowired
    HealthServerDmn healthServerDmn;

    @Autowired
    HealthDeviceDmn healthDeviceDmn;

    @Autowired
    ConfigDefinitionDmn configDefinitionDmn;

    @Autowired
    ConfigValueDmn configValueDmn;

    @Autowired
    HealthConfigSvc healthConfigSvc;

    @Autowired
    ApplicationEventPublisher applicationEventPublisher;

    @Autowired
    HealthDeviceStatusDmn healthDeviceStatusDmn;

    /**
     * A reading of 0 counts as "not reported" in handleReportData, so a genuine zero is derived
     * again from the other readings, and a missing max becomes 100.
     */
    static final double FULL_PERCENT = 100D;
    static final double HEALTH_INDEX_VALUE_NONE = 0D;
    static final int INDEX_OVERLAP_TYPE_NORMAL = 0;

    /**
     * Creates or updates the server row keyed by the reported identity and then one device row per
     * advertised device, keyed by server guid and device name. A blank identity stores nothing.
     */
    @Override
    public void reportServerInfo(ServerInfo serverInfo) {
        String id = serverInfo.getIdentity();
        if (StringUtils.isNotBlank(id)) {
            HealthServerEntity healthServerEntity = healthServerDmn.getByGuid(id);
            boolean isServerExist = Objects.nonNull(healthServerEntity);
            if (!isServerExist) {
                healthServerEntity = new HealthServerEntity();
                healthServerEntity.setGuid(id);
            }
            // The registration also counts as a liveness report, so the scheduled check measures
            // from this moment.
            healthServerEntity.setLastReportTime(new Date());
            Collection<SimpleNetCardInfo> netcardInfo = serverInfo.getNetCardInfo();
            // When no card list is sent, the network info stored earlier is kept rather than
            // erased.
            if (netcardInfo != null) {
                String networkInfo = JSON.toJSONString(netcardInfo);
                healthServerEntity.setNetworkInfo(networkInfo);
            }
            // The server row is saved before the devices because each new device takes its server
            // guid from this entity.
            healthServerDmn.save(healthServerEntity);

            // 保存提供的设备类型
            Collection<HealthDevice> availableIndexes = serverInfo.getAvailableIndexes();
            for (HealthDevice healthDevice : availableIndexes) {
                // Looking up by name makes re-registration update the existing device instead of
                // adding a duplicate, so its guid and any alias or max value set through
                // modifyDeviceInfo stay in place.
                HealthDeviceEntity healthDeviceEntity = healthDeviceDmn.findByServerGuidAndName(id, healthDevice.getName());
                boolean isExist = Objects.nonNull(healthDeviceEntity);
                if (!isExist) {
                    healthDeviceEntity = new HealthDeviceEntity();
                    healthDeviceEntity.setServerGuid(healthServerEntity.getGuid());
                }
                healthDeviceEntity.setName(healthDevice.getName());
                healthDeviceEntity.setDesc(healthDevice.getDesc());
                healthDeviceEntity.setType(healthDevice.getType().getValue());
                // The index names are stored as a JSON array; getIndexNames parses them back to
                // decide which indexes can raise alerts and which subscriptions agents receive.
                healthDeviceEntity.setIndexNames(JSON.toJSONString(healthDevice.getIndexNames()));
                healthDeviceDmn.save(healthDeviceEntity);
            }
        }
    }

    /**
     * Handles a measurement batch. Liveness and exceed handling run first, so even an empty batch
     * refreshes the alive time; after that, devices and their current statuses are loaded in two
     * bulk queries and matched in memory.
     */
    @Override
    public void reportServerStatus(Collection<? extends HealthData> healthDatas, String serverGuid) {
        // 更新服务保活时间
        reportAlive(serverGuid);
        // 处理超出阈值情况
        handleExceedStatus(healthDatas, serverGuid);

        if (CollectionUtils.isEmpty(healthDatas)) {
            return;
        }
        // 获取设备信息
        List<HealthDeviceEntity> healthDeviceEntitys = healthDeviceDmn.findByServerGuid(serverGuid);
        // 获取所有设备guid
        List<String> deviceGuids = healthDeviceEntitys.stream().map(GUIDBaseEntity::getGuid).collect(Collectors.toList());
        // 获取所有设备状态信息
        List<HealthDeviceStatusEntity> deviceStatuses = healthDeviceStatusDmn.findByDeviceGuids(deviceGuids);
        // 保存设备更新信息
        List<HealthDeviceStatusEntity> updatedDeviceStatuses = new ArrayList<>();

        // Null entries and entries without indexes are skipped, and so is data whose name matches
        // no registered device, so unregistered devices never get a status row.
        healthDatas.stream()
                .filter(Objects::nonNull)
                .filter(healthData -> CollectionUtils.isNotEmpty(healthData.getIndexes()))
                .forEach(healthData -> {
                    // 获取当前上报的设备数据
                    Optional<HealthDeviceEntity> deviceOp = BeanUtil.filter(healthDeviceEntitys, entity -> StringUtils.equals(entity.getName(), healthData.getName()));
                    if (deviceOp.isPresent()) {
                        HealthDeviceEntity device = deviceOp.get();
                        // 查找设备数据状态
                        Optional<HealthDeviceStatusEntity> statusOp = BeanUtil.filter(deviceStatuses, statusEntity -> StringUtils.equals(device.getGuid(), statusEntity.getDeviceGuid()));
                        // A device with no status row yet gets a new unsaved entity, which is
                        // persisted by the batch save at the end only if handleReportData
                        // succeeds.
                        HealthDeviceStatusEntity status = statusOp.isPresent()? statusOp.get() : createNewDeviceStatus(device, healthData);

                        // A fresh holder per device, so a reading missing from this report is
                        // never carried over from another device.
                        DascHealthIndex dascIndex = new DascHealthIndex();
                        healthData.getIndexes().stream()
                                .forEach(index -> {
                                    // Index names outside the five cases are ignored; a name that
                                    // appears twice keeps the last value seen.
                                    switch(index.getName()){
                                        case "usage":
                                            dascIndex.usage.value = index.getValue();
                                            dascIndex.usage.unit = index.getUnit();
                                            break;
                                        case "free":
                                            dascIndex.free.value = index.getValue();
                                            dascIndex.free.unit = index.getUnit();
                                            break;
                                        case "max":
                                            dascIndex.max.value = index.getValue();
                                            dascIndex.max.unit = index.getUnit();
                                            break;
                                        case "used":
                                            dascIndex.used.value = index.getValue();
                                            dascIndex.used.unit = index.getUnit();
                                            break;
                                        // A throughput reading fills the used slot, so for network
                                        // devices handleReportData derives usage and free from it
                                        // against the max.
                                        case "thruput":
                                            dascIndex.used.value = index.getValue();
                                            dascIndex.used.unit = index.getUnit();
                                            break;
                                    }
                                });

                        // 数据处理
                        boolean isOk = handleReportData(dascIndex, device, healthData, status);
                        // Devices whose data was rejected keep their previous status row
                        // unchanged.
                        if (isOk) {
                            updatedDeviceStatuses.add(status);
                        }
                    }
                });
        // 更新设备状态信息
        if (CollectionUtils.isNotEmpty(updatedDeviceStatuses)) {
            // Every changed or newly created status row is written in one save call.
            healthDeviceStatusDmn.save(updatedDeviceStatuses);
        }
    }

    /**
     * Fills in every reading that is still 0, in a fixed order, then writes them to the status
     * entity as formatted text. The order matters: used needs max and usage, usage needs used and
     * max, free needs max and used, and availablePercentage needs usage. Returns false only for
     * network data without a usage value, and then the status is left untouched.
     */
    boolean handleReportData(DascHealthIndex dascIndex, HealthDeviceEntity device, HealthData healthData, HealthDeviceStatusEntity status) {
        if (dascIndex.max.value == HEALTH_INDEX_VALUE_NONE) {
            // The device's own max value wins when it is set and non-zero; otherwise the scale is
            // 100, so percentage-only readings are treated as percentages.
            dascIndex.max.value = (device.getMaxValue() == null || device.getMaxValue() == 0D)? FULL_PERCENT : device.getMaxValue();
            // With no reported max, CPU takes the usage unit and network takes the used unit; the
            // other types keep whatever unit the max slot already has.
            switch (healthData.getType()) {
                case CPU:
                    dascIndex.max.unit = dascIndex.usage.unit;
                    break;
                case NETWORK:
                    dascIndex.max.unit = dascIndex.used.unit;
                    break;
                default:
                    break;
            }
        }

        if (dascIndex.used.value == HEALTH_INDEX_VALUE_NONE) {
            // Example: CPU reports only usage 45 with unit "%", and the device has no max value,
            // so max is 100 and used is 100 * 45 / 100 = 45 "%".
            dascIndex.used.value = dascIndex.max.value * dascIndex.usage.value / FULL_PERCENT;
            dascIndex.used.unit = dascIndex.max.unit;
        }
        if (dascIndex.usage.value == HEALTH_INDEX_VALUE_NONE) {
            // For network data the usage slot is the percentage; without it the report is rejected
            // instead of being derived from throughput.
            if (healthData.getType() == DeviceType.NETWORK) {
                return false;
            }
            // Example: memory reports used 4 and max 16 in GB with no usage, which gives 4 / 16 *
            // 100 = 25.
            dascIndex.usage.value = dascIndex.used.value / dascIndex.max.value * FULL_PERCENT;
        }
        if (dascIndex.free.value == HEALTH_INDEX_VALUE_NONE) {
            // Continuing the memory example, free is 16 - 4 = 12, and the unit switches from the
            // default "%" to the max unit, GB.
            dascIndex.free.value = dascIndex.max.value - dascIndex.used.value;
            dascIndex.free.unit = dascIndex.max.unit;
        }
        if (dascIndex.availablePercentage.value == HEALTH_INDEX_VALUE_NONE) {
            // Always a percentage of the full scale; with usage 25 this is 100 - 25 = 75 "%".
            dascIndex.availablePercentage.value = FULL_PERCENT - dascIndex.usage.value;
        }

        // One formatter for all five values of this device, limited to the clamped digit count.
        int scale = getMaximumFractionDigit();
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(scale);

        status.setUsed(getStatusValueString(dascIndex.used, format));
        status.setMax(getStatusValueString(dascIndex.max, format));
        status.setUsage(getStatusValueString(dascIndex.usage, format));
        status.setAvailableValue(getStatusValueString(dascIndex.free, format));
        status.setAvailablePercent(getStatusValueString(dascIndex.availablePercentage, format));
        return true;
    }

    /**
     * Joins the formatted number and the unit with a space; under an English default locale,
     * 1234.567 with unit "GB" and two digits gives "1,234.57 GB", since the formatter groups
     * thousands by locale.
     */
    String getStatusValueString(IndexValue indexValue, NumberFormat format) {
        return String.format("%s %s", format.format(indexValue.value), indexValue.unit);
    }

    /**
     * 无设备状态时创建新设备状态
     * @param deviceEntity
     * @param healthData
     * @return
     */
    private HealthDeviceStatusEntity createNewDeviceStatus(HealthDeviceEntity deviceEntity, HealthData healthData) {
        // Only the device link, name and type are set here; the readings are filled in by
        // handleReportData.
        HealthDeviceStatusEntity status= new HealthDeviceStatusEntity();
        status.setDeviceGuid(deviceEntity.getGuid());
        status.setName(deviceEntity.getName());
        status.setType(DeviceType.getInstance(deviceEntity.getType()));
        return status;
    }

    /**
     * Copies the status strings of a status row onto the device DTO in the given list that has the
     * same guid, changing that DTO in place; if none matches, a new DTO outside the list is filled
     * instead. A null entity returns null.
     */
    DascSimpleDeviceDTO convertHealthDeviceInfo2DTO(HealthDeviceStatusEntity entity, Collection<DascSimpleDeviceDTO> devices) {
        DascSimpleDeviceDTO dto = null;
        if (Objects.nonNull(entity)) {
            // With a null or empty list nothing can be found, so the result is always a new DTO.
            if (CollectionUtils.isNotEmpty(devices)) {
                Optional<DascSimpleDeviceDTO> deviceOp = devices.stream()
                        .filter(device -> StringUtils.equals(device.getGuid(), entity.getDeviceGuid()))
                        .findAny();
                if (deviceOp.isPresent()) {
                    dto = deviceOp.get();
                }
            }
            if (Objects.isNull(dto)) {
                dto = new DascSimpleDeviceDTO();
            }
            dto.setMax(entity.getMax());
            dto.setUsed(entity.getUsed());
            dto.setUsage(entity.getUsage());
            dto.setDeviceGuid(entity.getDeviceGuid());
            dto.setAvailableValue(entity.getAvailableValue());
            dto.setAvailablePercent(entity.getAvailablePercent());
        }
        return dto;
    }

    /**
     * Records a liveness ping: sets the last report time to now and clears the handle date, so
     * that a later silence raises its first not-alive alert straight away instead of waiting for
     * an interval.
     */
    @Override
    public void reportAlive(String serverUuid) {
        HealthServerEntity entity = healthServerDmn.getByGuid(serverUuid);
        boolean isExist = Objects.nonNull(entity);
        if (isExist) {
            entity.setLastReportTime(new Date());
            entity.setHandleDate(null);
        }
        // The save happens whether or not the lookup found a row.
        healthServerDmn.save(entity);
    }

    /**
     * Runs every second but does nothing unless health checking is enabled. For each server it
     * works out how long the server has been silent, picks the highest alarm level that silence
     * has passed, and publishes a not-alive event according to that level's repeat interval and
     * the server's handle date.
     */
    @Scheduled(fixedRate = 1000)
    public void cheeckServerlive() {
        if (healthEnable == null || !Boolean.parseBoolean(healthEnable)) {
            return;
        }
        // One timestamp for the whole pass, so every server is measured against the same now.
        long currentTime = System.currentTimeMillis();
        List<HealthServerEntity> entitys = healthServerDmn.findAll();
        // The thresholds are read once per pass, so a config change takes effect at the next tick.
        ServerReportThresholdConfig timeoutThresholds = getServerReportThresholdConfing();
        // 获取所有服务信息
        if (CollectionUtils.isNotEmpty(entitys)) {
            for (HealthServerEntity entity : entitys) {
                Date reportDate = entity.getLastReportTime();
                // A server that has never reported has no baseline and is never reported as dead.
                if (Objects.isNull(reportDate)) {
                    continue;
                }
                long reportTime = reportDate.getTime();
                long duration = currentTime - reportTime;
                // Example: levels at 30, 60 and 120 seconds and 90 seconds of silence select the
                // 60-second level; silence of 30 seconds or less yields the default config, whose
                // timeout of 0 is skipped on the next line.
                ServerReportTimeOutConfig conf = getServerTimeoutConfig(timeoutThresholds, duration);
                if (conf.timeout == SERVER_TIMEOUT_NEVER) {
                    continue;
                }
                // Timeouts are in seconds, so they are converted to milliseconds before being
                // compared with the silence.
                if(duration < CONFIG_TIMEOUT_UNIT.toMillis(conf.timeout)){
                    continue;
                }
                if (conf.interval == HANDLE_INTERVAL_NEVER){
                    continue;
                }
                Date handleDate = entity.getHandleDate();
                // A missing handle date means no not-alive alert has been raised since the last
                // report, so one is sent at once whatever the interval is. serverDead stamps the
                // handle date, which limits the repeats.
                if (handleDate == null) {
                    serverDead(entity, formatDuration(duration), currentTime, conf.serverity);
                    continue;
                }
                // With "once", the alert sent while the handle date was null is the only one until
                // the server reports again.
                if (conf.interval == HANDLE_INTERVAL_ONCE){
                    continue;
                }
                // Repeats are timed from the last alert, not from the last report; an interval of
                // 300 sends another alert once more than 300000 ms have passed since the handle
                // date.
                long handleInterval = currentTime - handleDate.getTime();
                if(handleInterval > CONFIG_TIMEOUT_UNIT.toMillis(conf.interval)){
                    serverDead(entity, formatDuration(duration), currentTime, conf.serverity);
                }
            }
        }
    }

    /**
     * Renders a millisecond span in the largest whole unit that it strictly exceeds, with a
     * Chinese unit suffix. Example: 5400000 ms (90 minutes) gives 1 hour, 90000 ms gives 1 minute,
     * and exactly 60000 ms is not above a minute, so it gives 60 seconds.
     */
    String formatDuration(long duration) {
        if (duration > TimeUnit.HOURS.toMillis(1L)) {
            return TimeUnit.MILLISECONDS.toHours(duration) + "小时";
        }
        if (duration > TimeUnit.MINUTES.toMillis(1L)) {
            return TimeUnit.MILLISECONDS.toMinutes(duration) + "分钟";
        }
        return TimeUnit.MILLISECONDS.toSeconds(duration) + "秒";
    }

    /**
     * Builds and publishes one not-alive event for the server, then stamps its handle date so that
     * cheeckServerlive can space out repeats. The duration argument is already formatted text, and
     * beginTime is the time of the check pass.
     */
    public void serverDead(HealthServerEntity healthServerEntity, String duration, long beginTime, AuditLogServerity serverity) {
        ServerExceededEvent serverExceededEvent = new ServerExceededEvent(ServerExceedName.NOTALIVE);
        serverExceededEvent.setServerGuid(healthServerEntity.getGuid());
        // The event shows the alias when there is one and the guid otherwise.
        serverExceededEvent.setServerName(healthServerEntity.getAlias());
        // 如果服务名称为空则取服务guid
        if (StringUtils.isBlank(serverExceededEvent.getServerName())) {
            serverExceededEvent.setServerName(healthServerEntity.getGuid());
        }
        // Without a severity the event is sent as the most serious level.
        serverExceededEvent.setServerity(Objects.isNull(serverity)?AuditLogServerity.FATAL:serverity);
        serverExceededEvent.setRemark(String.format("应用服务器【%s】已经【%s】没有上报保活数据。", serverExceededEvent.getServerName(), duration));
        serverExceededEvent.setResult(serverExceededEvent.getRemark());
        serverExceededEvent.setUri("reportAlive");
        serverExceededEvent.setBeginTime(beginTime);
        serverExceededEvent.setEndTime(System.currentTimeMillis());
        // The stamp is saved before the event is published, so the next one-second pass already
        // sees it and no duplicate follows.
        healthServerEntity.setHandleDate(new Date());
        healthServerDmn.save(healthServerEntity);
        applicationEventPublisher.publishEvent(serverExceededEvent);
    }

    /**
     * Checks the levels from the longest timeout down and returns the first that the silence
     * strictly exceeds. This relies on sort() having put the levels in ascending timeout order.
     * When no level is exceeded, a default config with timeout 0 is returned, which callers treat
     * as "do nothing".
     */
    ServerReportTimeOutConfig getServerTimeoutConfig(ServerReportThresholdConfig timeoutThresholds, long duration) {
        if (duration > CONFIG_TIMEOUT_UNIT.toMillis(timeoutThresholds.threshold3.timeout)) {
            return timeoutThresholds.threshold3;
        }
        if (duration > CONFIG_TIMEOUT_UNIT.toMillis(timeoutThresholds.threshold2.timeout)) {
            return timeoutThresholds.threshold2;
        }
        if (duration > CONFIG_TIMEOUT_UNIT.toMillis(timeoutThresholds.threshold1.timeout)) {
            return timeoutThresholds.threshold1;
        }
        return new ServerReportTimeOutConfig();
    }

    /**
     * Parses the JSON name list stored by reportServerInfo; a blank column gives null, which
     * callers treat as an empty list.
     */
    List<String> getIndexNames(HealthDeviceEntity deviceEntity) {
        List<String> indexNames = null;
        if (StringUtils.isNotBlank(deviceEntity.getIndexNames())) {
            indexNames = JSONArray.parseArray(deviceEntity.getIndexNames(), String.class);
        }
        return indexNames;
    }

    /**
     * Called by agents to learn what to collect; it also counts as a liveness ping. Each enabled
     * device yields one subscription entry per non-blank index name, carrying the device's max
     * value and the thresholds for its type.
     */
    @Override
    public List<DeviceSubscribeInfo> getServerSubscribeInfo(String serverUuid) {
        this.reportAlive(serverUuid);
        List<DeviceSubscribeInfo> dsi = new ArrayList<>();
        List<HealthDeviceEntity> configuredDevice = healthDeviceDmn.findByServerGuid(serverUuid);
        if (Objects.nonNull(configuredDevice)) {
            // The thresholds are read once per call and shared by every device in it.
            HealthDeviceSubscribeConfig config = this.getHealthDeviceStrategy();
            for (HealthDeviceEntity entity : configuredDevice) {
                // A disabled device gets no subscriptions, so its agent stops sending data for it.
                if (entity.getDisabled()) {
                    continue;
                }
                // A device with no stored index names has nothing to subscribe to and is skipped.
                List<String> indexNames = getIndexNames(entity);
                if (CollectionUtils.isEmpty(indexNames)) {
                    continue;
                }
                indexNames.stream()
                        .filter(index -> StringUtils.isNotBlank(index))
                        .forEach(index -> {
                            DeviceSubscribeInfoDTO subscribeInfo = new DeviceSubscribeInfoDTO();
                            subscribeInfo.setIndexName(index);
                            subscribeInfo.setMaxValue(entity.getMaxValue());
                            // Tells the agent that the duration values are in seconds, the same
                            // unit the config uses.
                            subscribeInfo.setDurationUnit(CONFIG_TIMEOUT_UNIT.name());
                            DeviceType devType = DeviceType.getInstance(entity.getType());
                            subscribeInfo.setType(devType);
                            subscribeInfo.setName(entity.getName());
                            // Only the four known types receive thresholds and a duration; any
                            // other type is sent with the field defaults of the DTO.
                            switch (devType) {
                                case CPU:
                                    subscribeInfo.setDuration(config.cpu.duration);
                                    subscribeInfo.setTop1Threshold(config.cpu.topThreshold1);
                                    subscribeInfo.setTop2Threshold(config.cpu.topThreshold2);
                                    subscribeInfo.setTop3Threshold(config.cpu.topThreshold3);
                                    break;
                                case MEMORY:
                                    subscribeInfo.setDuration(config.memory.duration);
                                    subscribeInfo.setTop1Threshold(config.memory.topThreshold1);
                                    subscribeInfo.setTop2Threshold(config.memory.topThreshold2);
                                    subscribeInfo.setTop3Threshold(config.memory.topThreshold3);
                                    break;
                                case HARDDRIVE:
                                    subscribeInfo.setDuration(config.hardDrive.duration);
                                    subscribeInfo.setTop1Threshold(config.hardDrive.topThreshold1);
                                    subscribeInfo.setTop2Threshold(config.hardDrive.topThreshold2);
                                    subscribeInfo.setTop3Threshold(config.hardDrive.topThreshold3);
                                    break;
                                case NETWORK:
                                    subscribeInfo.setDuration(config.network.duration);
                                    subscribeInfo.setTop1Threshold(config.network.topThreshold1);
                                    subscribeInfo.setTop2Threshold(config.network.topThreshold2);
                                    subscribeInfo.setTop3Threshold(config.network.topThreshold3);
                                    subscribeInfo.setMaxValue(entity.getMaxValue());
                                    break;
                                default:
                                    break;
                            }
                            dsi.add(subscribeInfo);
                        });
            }
            return dsi;
        }
        return dsi;
    }

    /**
     * Takes a snapshot of all sixteen type thresholds and durations through the public getters,
     * each of which prefers the config service value over the property default.
     */
    private HealthDeviceSubscribeConfig getHealthDeviceStrategy() {
        HealthDeviceSubscribeConfig deviceConfig = new HealthDeviceSubscribeConfig();
        deviceConfig.cpu.topThreshold1 = this.getCpuTopThreshold1();
        deviceConfig.cpu.duration = this.getCpuDuration();
        deviceConfig.cpu.topThreshold2 = this.getCpuTopThreshold2();
        deviceConfig.cpu.topThreshold3 = this.getCpuTopThreshold3();
        deviceConfig.hardDrive.duration = this.getHdDuration();
        deviceConfig.hardDrive.topThreshold1 = this.getHdTopThreshold1();
        deviceConfig.hardDrive.topThreshold2 = this.getHdTopThreshold2();
        deviceConfig.hardDrive.topThreshold3 = this.getHdTopThreshold3();
        deviceConfig.memory.topThreshold3 = this.getMmTopThreshold3();
        deviceConfig.memory.topThreshold1 = this.getMmTopThreshold1();
        deviceConfig.memory.topThreshold2 = this.getMmTopThreshold2();
        deviceConfig.memory.duration = this.getMmDuration();
        deviceConfig.network.duration = this.getNcDuration();
        deviceConfig.network.topThreshold1 = this.getNcTopThreshold1();
        deviceConfig.network.topThreshold2 = this.getNcTopThreshold2();
        deviceConfig.network.topThreshold3 = this.getNcTopThreshold3();
        return deviceConfig;
    }

    /**
     * Raises index-exceed events for one batch. It refreshes liveness and then, for each reported
     * device that is registered under an existing server, hands the data to indexExceeded. Every
     * event of the batch shares the same begin time.
     */
    @Override
    public void handleExceedStatus(Collection<? extends HealthData> healthDatas, String serverGuid) {
        this.reportAlive(serverGuid);
        long beginTime = System.currentTimeMillis();
        if (CollectionUtils.isNotEmpty(healthDatas)) {
            // An unregistered server raises no index events, even when devices with those names
            // exist.
            HealthServerEntity serverEntity = healthServerDmn.getByGuid(serverGuid);
            if (Objects.nonNull(serverEntity)) {
                healthDatas.stream()
                        .forEach(healthData -> {
                            // Each data entry looks up its device individually by server guid and
                            // name; entries with no matching device are skipped.
                            HealthDeviceEntity device = healthDeviceDmn.findByServerGuidAndName(serverGuid, healthData.getName());
                            if (Objects.nonNull(device)) {
                                this.indexExceeded(serverEntity, device, healthData, beginTime, System.currentTimeMillis());
                            }
                        });
            }
        }
    }

    /**
     * Publishes one event for each index the agent marked as over a threshold level (1 to 3) whose
     * name is among the device's stored index names. The device's handle date and level limit
     * repeats: a device never alerted before alerts at once, a higher level than last time alerts
     * at once, and a same or lower level alerts again only after that level's repeat interval.
     * Each alert stamps the device, and because the stream passes one element at a time through
     * filter and forEach, later indexes in the same report already see the new stamp.
     */
    public void indexExceeded(HealthServerEntity server, HealthDeviceEntity deviceEntity, HealthData data, long beginTime, long endTime) {
        if (CollectionUtils.isNotEmpty(data.getIndexes())) {
            // A device with no stored names gives a null list, which the filter treats as "no
            // match", so nothing is alerted.
            List<String> indexNames = getIndexNames(deviceEntity);
            NumberFormat format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(getMaximumFractionDigit());
            // The repeat intervals for index alerts come from the same three not-alive alarm
            // levels, matched by position after sorting.
            ServerReportThresholdConfig conf = this.getServerReportThresholdConfing();
            data.getIndexes().stream()
                    .filter(Objects::nonNull)
                    .filter(index -> index.getOverIndecatorType() > INDEX_OVERLAP_TYPE_NORMAL)
                    .filter(index -> {
                        Optional<String> findingOp = BeanUtil.filter(indexNames, name -> StringUtils.equals(name, index.getName()));
                        if (findingOp.isPresent()) {
                            Date handleDate = deviceEntity.getHandleDate();
                            // No earlier alert on this device, so the first exceed always passes.
                            if (Objects.isNull(handleDate)) {
                                return true;
                            }
                            int handleLevel = deviceEntity.getHandleLevel() == null? 0 : deviceEntity.getHandleLevel();
                            int indexOverLap = index.getOverIndecatorType();
                            // Escalation example: the last alert was level 1 and this index is at
                            // level 2, so it passes whatever the interval.
                            if (indexOverLap > handleLevel) {
                                return true;
                            }
                            // For an index at or below the last alerted level, its own level's
                            // config decides the repeat interval.
                            ServerReportTimeOutConfig timeoutConf = getOverLapTimeConf(conf, indexOverLap);
                            // Both "never" and "once" suppress repeats here; "once" only allows
                            // the first alert, which was already sent.
                            if(HANDLE_INTERVAL_NEVER ==  timeoutConf.interval || timeoutConf.interval == HANDLE_INTERVAL_ONCE){
                                return false;
                            }
                            long now = System.currentTimeMillis();
                            // Example: an interval of 600 lets the same level alert again after
                            // more than 600000 ms since the device's last alert.
                            if (now - handleDate.getTime() > CONFIG_TIMEOUT_UNIT.toMillis(timeoutConf.interval)) {
                                return true;
                            }
                        }
                        // Indexes whose names are not registered for the device, or whose interval
                        // has not yet passed, end up here.
                        return false;
                    })
                    .forEach(index -> {
                        // The event names the server by alias or guid and the device by alias or
                        // reported name, and describes the value in the remark.
                        ServerExceededEvent serverExceededEvent = new ServerExceededEvent(ServerExceedName.INDEX_EXCEED);
                        serverExceededEvent.setServerGuid(server.getGuid());
                        serverExceededEvent.setServerName(server.getAlias());
                        // 如果服务名称为空则取服务guid
                        if (StringUtils.isEmpty(serverExceededEvent.getServerName())) {
                            serverExceededEvent.setServerName(server.getGuid());
                        }
                        serverExceededEvent.setEndTime(endTime);
                        serverExceededEvent.setBeginTime(beginTime);
                        serverExceededEvent.setType(data.getType());
                        serverExceededEvent.setDeviceName(deviceEntity.getAlias());
                        if (StringUtils.isBlank(serverExceededEvent.getDeviceName())) {
                            serverExceededEvent.setDeviceName(data.getName());
                        }
                        serverExceededEvent.setUri("reportExceedStatus");
                        // The value is formatted with the same digit limit as the stored statuses
                        // and followed by its unit.
                        serverExceededEvent.setRemark(String.format("设备【%s】的指标【%s】的值为【%s】超出【%s级】阈值", serverExceededEvent.getDeviceName(),
                                index.getName(), String.format("%s %s", format.format(index.getValue()), index.getUnit()),
                                index.getOverIndecatorType()));
                        serverExceededEvent.setResult(serverExceededEvent.getRemark());
                        // The severity follows the reported level: 1 is a notification, 2 a
                        // warning and 3 fatal.
                        serverExceededEvent.setServerity(getServerityByIndexOverLap(index.getOverIndecatorType()));
                        applicationEventPublisher.publishEvent(serverExceededEvent);
                        // The stamp is saved for each alert, so the device's recorded level is
                        // that of the last index that passed the filter.
                        deviceEntity.setHandleDate(new Date());
                        deviceEntity.setHandleLevel(index.getOverIndecatorType());
                        healthDeviceDmn.save(deviceEntity);
                    });
        }
    }

    /**
     * Maps a reported level of 1, 2 or 3 to the sorted not-alive config at the same position; 0
     * and any other value give null.
     */
    ServerReportTimeOutConfig getOverLapTimeConf(ServerReportThresholdConfig conf, int overIndecatorType) {
        switch(overIndecatorType){
            case INDEX_OVERLAP_TYPE_NORMAL:
                break;
            case 1:
                return conf.threshold1;
            case 2:
                return conf.threshold2;
            case 3:
                return conf.threshold3;
            default:
                break;
        }
        return null;
    }

    /**
     * Maps a level to an audit severity, ignoring the sign, so -2 and 2 both give WARNING; levels
     * above 3 give null.
     */
    AuditLogServerity getServerityByIndexOverLap(int overLapType) {
        overLapType = Math.abs(overLapType);
        switch(overLapType){
            case INDEX_OVERLAP_TYPE_NORMAL:
                return AuditLogServerity.NORMAL;
            case 1:
                return AuditLogServerity.NOTIFICATION;
            case 2:
                return AuditLogServerity.WARNING;
            case 3:
                return AuditLogServerity.FATAL;
            default:
                break;
        }
        return null;
    }

    @Override
    public void modifyServerInfo(SimpleServerDTO dto) {
        healthServerDmn.modify(dto);
    }

    /**
     * Returns one DTO per stored server; when a server has no alias its identity is used instead,
     * so lists always show a label.
     */
    @Override
    public List<ServerInfo> listServers() {
        List<HealthServerEntity> list = healthServerDmn.findAll();
        List<ServerInfo> dtos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(list)) {
            dtos = list.stream()
                    .filter(Objects::nonNull)
                    .map(this::convertHealthServer2DTO)
                    .collect(Collectors.toList());
            // Only a null alias is replaced; an empty alias is kept as it is.
            dtos.stream()
                    .filter(dto -> Objects.isNull(dto.getAlias()))
                    .forEach(dto -> dto.setAlias(dto.getIdentity()));
        }
        return dtos;
    }

    /**
     * Null in, null out; the network info column is parsed back into card objects from the JSON
     * stored at registration.
     */
    ServerInfo convertHealthServer2DTO(HealthServerEntity entity) {
        ServerInfoDTO dto = null;
        if (Objects.nonNull(entity)) {
            dto = new ServerInfoDTO();
            dto.setAlias(entity.getAlias());
            dto.setIdentity(entity.getGuid());
            // Reverses the JSON written by reportServerInfo.
            dto.setNetCardInfo(JSONArray.parseArray(entity.getNetworkInfo(), SimpleNetCardInfo.class));
        }
        return dto;
    }

    /**
     * Copies the stored device fields to a DTO, turning the stored type value back into a
     * DeviceType. A null entity gives null, which loadDeviceInfo passes on.
     */
    DascSimpleDeviceDTO convertHealthDevice2DTO(HealthDeviceEntity entity) {
        DascSimpleDeviceDTO dto = null;
        if (Objects.nonNull(entity)) {
            dto = new DascSimpleDeviceDTO();
            dto.setGuid(entity.getGuid());
            dto.setDisabled(entity.getDisabled());
            dto.setId(entity.getId());
            dto.setAlias(entity.getAlias());
            dto.setDesc(entity.getDesc());
            dto.setName(entity.getName());
            // The DTO keeps its own default max value when the entity has none.
            if (Objects.nonNull(entity.getMaxValue())) {
                dto.setMaxValue(entity.getMaxValue());
            }
            dto.setType(DeviceType.getInstance(entity.getType()));
        }
        return dto;
    }

    @Override
    public HealthServerEntity loadServerInfo(String guid) {
        return healthServerDmn.loadByGuid(guid);
    }

    /**
     * Lists a server's devices sorted by type and then by name, labels blank aliases with the
     * device name, and merges in each device's last formatted status.
     */
    @Override
    public Collection<DascSimpleDeviceDTO> listDevicesOfServer(String serverGuid) {
        Collection<DascSimpleDeviceDTO> finalDevices = new ArrayList<>();
        // 获取所有设备信息
        List<HealthDeviceEntity> entitys = healthDeviceDmn.findByServerGuid(serverGuid);
        // 获取所有设备guid
        Collection<String> deviceGuids = entitys.stream().map(GUIDBaseEntity::getGuid).collect(Collectors.toList());
        // 获取所有设备状态信息
        List<HealthDeviceStatusEntity> statusEntity = healthDeviceStatusDmn.findByDeviceGuids(deviceGuids);

        // Stays null when the server has no devices, and the guard below then leaves the result
        // empty.
        List<DascSimpleDeviceDTO> devices = null;
        if (CollectionUtils.isNotEmpty(entitys)) {
            // The sort compares types and names directly, so both must be set on every DTO.
            devices = entitys.stream()
                    .filter(Objects::nonNull).map(this::convertHealthDevice2DTO)
                    .sorted(Comparator.comparing(SimpleDeviceDTO::getType)
                            .thenComparing(SimpleDeviceDTO::getName))
                    .collect(Collectors.toList());
            // Devices with an empty alias are shown under their name.
            devices.stream()
                    .filter(device -> StringUtils.isEmpty(device.getAlias()))
                    .forEach(device -> device.setAlias(device.getName()));
        }
        if (CollectionUtils.isNotEmpty(devices)) {
            finalDevices.addAll(devices);
        }
        // The collected list is thrown away; what matters is that convertHealthDeviceInfo2DTO
        // writes the status strings into the matching DTOs already in finalDevices. Status rows
        // without a matching device only produce detached DTOs and change nothing.
        if (CollectionUtils.isNotEmpty(statusEntity)) {
            statusEntity.stream()
                    .filter(Objects::nonNull)
                    .map(entity -> convertHealthDeviceInfo2DTO(entity, finalDevices))
                    .collect(Collectors.toList());
        }
        return finalDevices;
    }

    @Override
    public SimpleDeviceDTO loadDeviceInfo(String guid) {
        HealthDeviceEntity entity = healthDeviceDmn.loadByGuid(guid);
        return convertHealthDevice2DTO(entity);
    }

    @Override
    public void modifyDeviceInfo(SimpleDeviceDTO dto) {
        healthDeviceDmn.modify(dto);
    }

    /**
     * Returns the device type options as JSON of the form {"types":[{"type":...,"name":...},
     * ...]}, in the fixed order CPU, memory, hard drive, network.
     */
    @Override
    public String prepare() {
        JSONObject prepareData = new JSONObject();
        JSONArray typeList = new JSONArray();
        // The constant's toString gives the "type" value, and getName gives the display "name".
        typeList.add(getTpyeMeta(DeviceType.CPU.toString(), DeviceType.CPU.getName()));
        typeList.add(getTpyeMeta(DeviceType.MEMORY.toString(), DeviceType.MEMORY.getName()));
        typeList.add(getTpyeMeta(DeviceType.HARDDRIVE.toString(), DeviceType.HARDDRIVE.getName()));
        typeList.add(getTpyeMeta(DeviceType.NETWORK.toString(), DeviceType.NETWORK.getName()));
        prepareData.put("types", typeList);
        return JSON.toJSONString(prepareData);
    }

    JSONObject getTpyeMeta(String type, String name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("name", name);
        return jsonObject;
    }

    /**
     * Reads the three not-alive alarm levels from the config service, keeping a timeout of 0 and
     * an interval of "once" for every value that is missing, and returns them sorted by timeout.
     */
    ServerReportThresholdConfig getServerReportThresholdConfing() {
        // Three new configs, so the defaults of 0 and "once" apply wherever the config has no
        // value.
        ServerReportThresholdConfig threshold = new ServerReportThresholdConfig(new ServerReportTimeOutConfig(), new ServerReportTimeOutConfig(), new ServerReportTimeOutConfig());
        Integer timeout = configSvc.getIntegerValueByFullMark(SERVER_ALIVE_TIMEOUT_THRESHOLD_1_TIMEOUT_FULLMARK);
        if (Objects.nonNull(timeout)) {
            threshold.threshold1.timeout = timeout;
        }
        Integer interval = configSvc.getIntegerValueByFullMark(SERVER_ALIVE_TIMEOUT_THRESHOLD_1_HANDLEINTERVAL_FULLMARK);
        if (Objects.nonNull(interval)) {
            threshold.threshold1.interval = interval;
        }
        timeout = configSvc.getIntegerValueByFullMark(SERVER_ALIVE_TIMEOUT_THRESHOLD_2_TIMEOUT_FULLMARK);
        if (Objects.nonNull(timeout)) {
            threshold.threshold2.timeout = timeout;
        }
        interval = configSvc.getIntegerValueByFullMark(SERVER_ALIVE_TIMEOUT_THRESHOLD_2_HANDLEINTERVAL_FULLMARK);
        if (Objects.nonNull(interval)) {
            threshold.threshold2.interval = interval;
        }
        timeout = configSvc.getIntegerValueByFullMark(SERVER_ALIVE_TIMEOUT_THRESHOLD_3_TIMEOUT_FULLMARK);
        if (Objects.nonNull(timeout)) {
            threshold.threshold3.timeout = timeout;
        }
        interval = configSvc.getIntegerValueByFullMark(SERVER_ALIVE_TIMEOUT_THRESHOLD_3_HANDLEINTERVAL_FULLMARK);
        if (Objects.nonNull(interval)) {
            threshold.threshold3.interval = interval;
        }
        // Sorting renumbers the levels by timeout and assigns severities by position, so the
        // shortest timeout always becomes the notification level whatever key it was stored under.
        return threshold.sort();
    }

    /**
     * Each threshold getter below follows the same rule: a non-null value from the config service
     * under its key wins, and otherwise the injected property value is returned.
     */
    @Override
    public double getCpuTopThreshold1() {
        if (configSvc != null) {
            Double configValue = configSvc.getDoubleValueByFullMark(CPU_TOPTHRESHOLD_1);
            return Objects.nonNull(configValue) ? configValue : topThreshold1;
        }
        return this.topThreshold1;
    }

    @Override
    public double getCpuTopThreshold2() {
        if (configSvc != null) {
            Double configValue = configSvc.getDoubleValueByFullMark(CPU_TOPTHRESHOLD_2);
            return Objects.nonNull(configValue) ? configValue : topThreshold2;
        }
        return this.topThreshold2;
    }

    @Override
    public double getCpuTopThreshold3() {
        if (configSvc != null) {
            Double configValue = configSvc.getDoubleValueByFullMark(CPU_TOPTHRESHOLD_3);
            return Objects.nonNull(configValue) ? configValue : topThreshold3;
        }
        return this.topThreshold3;
    }

    @Override
    public int getCpuDuration() {
        if (configSvc != null) {
            Integer configValue = configSvc.getIntegerValueByFullMark(CPU_DURATION);
            return Objects.nonNull(configValue) ? configValue : duration;
        }
        return this.duration;
    }

    @Override
    public double getHdTopThreshold1() {
        if (configSvc != null) {
            Double configValue = configSvc.getDoubleValueByFullMark(HARDDRIVER_TOPTHRESHOLD_1);
            return Objects.nonNull(configValue) ? configValue : hdTopThreshold1;
        }
        return this.hdTopThreshold1;
    }

    @Override
    public double getHdTopThreshold2() {
        if (configSvc != null) {
            Double configValue = configSvc.getDoubleValueByFullMark(HARDDRIVER_TOPTHRESHOLD_2);
            return Objects.nonNull(configValue) ? configValue : hdTopThreshold2;
        }
        return this.hdTopThreshold2;
    }

    @Override
    public double getHdTopThreshold3() {
        if (configSvc != null) {
            Double configValue = configSvc.getDoubleValueByFullMark(HARDDRIVER_TOPTHRESHOLD_3);
            return Objects.nonNull(configValue) ? configValue : hdTopThreshold3;
        }
        return this.hdTopThreshold3;
    }

    @Override
    public int getHdDuration() {
        if (configSvc != null) {
            Integer configValue = configSvc.getIntegerValueByFullMark(HARDDRIVER_DURATION);
            return Objects.nonNull(configValue) ? configValue : hdDuration;
        }
        return this.hdDuration;
    }

    @Override
    public double getMmTopThreshold1() {
        if (configSvc != null) {
            Double configValue = configSvc.getDoubleValueByFullMark(MEMORY_TOPTHRESHOLD_1);
            return Objects.nonNull(configValue) ? configValue : mmTopThreshold1;
        }
        return this.mmTopThreshold1;
    }

    @Override
    public double getMmTopThreshold2() {
        if (configSvc != null) {
            Double configValue = configSvc.getDoubleValueByFullMark(MEMORY_TOPTHRESHOLD_2);
            return Objects.nonNull(configValue) ? configValue : mmTopThreshold2;
        }
        return this.mmTopThreshold2;
    }

    @Override
    public double getMmTopThreshold3() {
        if (configSvc != null) {
            Double configValue = configSvc.getDoubleValueByFullMark(MEMORY_TOPTHRESHOLD_3);
            return Objects.nonNull(configValue) ? configValue : mmTopThreshold3;
        }
        return this.mmTopThreshold3;
    }

    @Override
    public int getMmDuration() {
        if (configSvc != null) {
            Integer configValue = configSvc.getIntegerValueByFullMark(MEMORY_DURATION);
            return Objects.nonNull(configValue) ? configValue : mmDuration;
        }
        return this.mmDuration;
    }

    @Override
    public double getNcTopThreshold1() {
        if (configSvc != null) {
            Double configValue = configSvc.getDoubleValueByFullMark(NETCARD_TOPTHRESHOLD_1);
            return Objects.nonNull(configValue) ? configValue : ncTopThreshold1;
        }
        return this.ncTopThreshold1;
    }

    @Override
    public double getNcTopThreshold2() {
        if (configSvc != null) {
            Double configValue = configSvc.getDoubleValueByFullMark(NETCARD_TOPTHRESHOLD_2);
            return Objects.nonNull(configValue) ? configValue : ncTopThreshold2;
        }
        return this.ncTopThreshold2;
    }

    @Override
    public double getNcTopThreshold3() {
        if (configSvc != null) {
            Double configValue = configSvc.getDoubleValueByFullMark(NETCARD_TOPTHRESHOLD_3);
            return Objects.nonNull(configValue) ? configValue : ncTopThreshold3;
        }
        return this.ncTopThreshold3;
    }

    @Override
    public int getNcDuration() {
        if (configSvc != null) {
            Integer configValue = configSvc.getIntegerValueByFullMark(NETCARD_DURATION);
            return Objects.nonNull(configValue) ? configValue : ncDuration;
        }
        return this.ncDuration;
    }

    /**
     * Clamps the configured digit count to 0 to 9; for example 12, -1 or null all give 2.
     */
    int getMaximumFractionDigit() {
        if (Objects.isNull(reportMaximumFractionDigits)) {
            return 2;
        }
        return (reportMaximumFractionDigits > -1 && reportMaximumFractionDigits < 10)?reportMaximumFractionDigits : 2;
    }

    /**
     * Working set of the five readings for one device during handleReportData; each slot holds a
     * value and a unit, and a value of 0 means "not yet known".
     */
    private class DascHealthIndex {

        IndexValue max;

        IndexValue usage;

        IndexValue used;

        IndexValue free;

        IndexValue availablePercentage;

        private DascHealthIndex() {
            this.max = new IndexValue();
            this.usage = new IndexValue();
            this.used = new IndexValue();
            // Free and available percentage start with a "%" unit; free takes the max unit as soon
            // as it is derived.
            this.free = new IndexValue("%");
            this.availablePercentage = new IndexValue("%");
        }
    }

    /**
     * Per-type threshold snapshot built by getHealthDeviceStrategy and copied into each
     * subscription entry.
     */
    private class HealthDeviceSubscribeConfig {
        HealthDeviceSubscribeDefinition cpu;
        HealthDeviceSubscribeDefinition memory;
        HealthDeviceSubscribeDefinition hardDrive;
        HealthDeviceSubscribeDefinition network;

        private HealthDeviceSubscribeConfig() {
            this.cpu = new HealthDeviceSubscribeDefinition();
            this.memory = new HealthDeviceSubscribeDefinition();
            this.hardDrive = new HealthDeviceSubscribeDefinition();
            this.network = new HealthDeviceSubscribeDefinition();
        }
    }

    /**
     * Three ascending threshold levels and a duration for one device type; the duration is in
     * CONFIG_TIMEOUT_UNIT.
     */
    private class HealthDeviceSubscribeDefinition {
        double topThreshold1;
        double topThreshold2;
        double topThreshold3;
        int duration;
    }

    /**
     * One reading: the numeric value, where 0 means absent, and its unit text, which may be null.
     */
    private class IndexValue {
        double value;
        String unit;

        public IndexValue(){
        }

        public IndexValue(double value) {
            this.value = value;
        }

        public IndexValue(String unit){
            this.unit = unit;
        }

        public IndexValue(double value, String unit){
            this.value = value;
            this.unit = unit;
        }
    }

    /**
     * Holds the three not-alive alarm levels by position: threshold1 has the shortest timeout
     * after sort() and is the notification level, threshold3 the longest and fatal.
     */
    private class ServerReportThresholdConfig {
        static final int SIZE_TWO = 2;
        static final int SIZE_SINGLE = 1;
        ServerReportTimeOutConfig threshold1;
        ServerReportTimeOutConfig threshold2;
        ServerReportTimeOutConfig threshold3;

        /**
         * Requires at least three configs in practice, because setArrayValues sets a severity on
         * all three fields.
         */
        ServerReportThresholdConfig(ServerReportTimeOutConfig... thresholds) {
            setArrayValues(thresholds);
        }

        /**
         * Assigns the configs by position and then sets each position's severity, overwriting
         * whatever severity the objects had before.
         */
        void setArrayValues(ServerReportTimeOutConfig[] thresholds) {
            if (ArrayUtils.isNotEmpty(thresholds)) {
                int length = thresholds.length;
                // With more than three entries, only the first three are used.
                if (length > SIZE_TWO) {
                    this.threshold1 = thresholds[0];
                    this.threshold2 = thresholds[1];
                    this.threshold3 = thresholds[2];
                } else if (length == SIZE_TWO){
                    this.threshold1 = thresholds[0];
                    this.threshold2 = thresholds[1];
                } else if (length == SIZE_SINGLE) {
                    this.threshold1 = thresholds[0];
                }
            }
            // Severities belong to positions, not to the config objects, which is why sort() calls
            // this method again after reordering.
            this.threshold1.serverity = AuditLogServerity.NOTIFICATION;
            this.threshold2.serverity = AuditLogServerity.WARNING;
            this.threshold3.serverity = AuditLogServerity.FATAL;
        }

        /**
         * Sorts the three levels in ascending timeout order; the stream sort is stable, so levels
         * with equal timeouts keep their previous order. Example: level timeouts of 300, 60 and
         * 600 seconds become 60, 300 and 600.
         */
        ServerReportThresholdConfig sort() {
            ServerReportTimeOutConfig[] array= new ServerReportTimeOutConfig[] { this.threshold1, this.threshold2, this.threshold3 };
            ServerReportTimeOutConfig[] newArray = Stream.of(array)
                    .sorted(Comparator.comparing(ServerReportTimeOutConfig::getTimeout))
                    .toArray(ServerReportTimeOutConfig[]::new);
            // Reassigning restores the rule that severity grows with the timeout.
            setArrayValues(newArray);
            return this;
        }
    }

    /**
     * Settings of one not-alive level; a timeout of 0 marks the level as unset, and the interval
     * is 0 for "once", -1 for "never", or a number of seconds between repeats.
     */
    private class ServerReportTimeOutConfig {
        int timeout = SERVER_TIMEOUT_NEVER;
        int interval = HANDLE_INTERVAL_ONCE;
        /**
         * A placeholder severity that setArrayValues always replaces once the config sits in a
         * ServerReportThresholdConfig; the fresh default returned by getServerTimeoutConfig keeps
         * it, but callers skip that one because its timeout is 0.
         */
        AuditLogServerity serverity = AuditLogServerity.NORMAL;

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }
    }
}
