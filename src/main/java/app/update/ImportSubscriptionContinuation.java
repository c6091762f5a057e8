package app.update;

import I2.CoroutineScope;
import app.data.ProfileFile;
import app.proxy.ProfileStateException;
import app.proxy.SubscriptionFetcher;
import app.proxy.SubscriptionInfo;
import app.proxy.SubscriptionResult;
import app.proxy.SubscriptionUrlValidator;
import app.proxy.UserEntry;
import app.storage.ProfileStore;
import app.subscription.ImportError;
import app.subscription.ImportSuccess;
import app.subscription.ProfileImporter;
import app.util.AppUtils;
import app.util.VpnUtils;
import k2.Unit;
import kotlin.coroutines.Continuation;
import r2.SuspendLambda;
import y2.Function2;
import z2.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replaces the subscription entry `id` with one built from the new link `raw`. Returns ImportError
 * with a user-facing message, or ImportSuccess with the server count.
 */
public final class ImportSubscriptionContinuation extends SuspendLambda implements Function2 {
    public final MainViewModel store;
    public final String id;
    public final String raw;

    public ImportSubscriptionContinuation(MainViewModel mainViewModel, String id, String raw, Continuation continuation) {
        super(2, continuation);
        this.store = mainViewModel;
        this.id = id;
        this.raw = raw;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Unlike the rename body, this returns invokeSuspend's result so the caller receives
        // ImportError or ImportSuccess.
        Object invokeSuspend = ((ImportSubscriptionContinuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        return invokeSuspend;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ImportSubscriptionContinuation(this.store, this.id, this.raw, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwOnFailure(result);
        ProfileImporter profileImporter = this.store.container;
        String sourceId = this.id;
        String rawUrl = this.raw;
        profileImporter.getClass();
        Intrinsics.checkNotNullParameter(sourceId, "id");
        Intrinsics.checkNotNullParameter(rawUrl, "raw");
        String normalizedUrl = H2.j_2.T0(rawUrl).toString();
        // A non-null result is the error message to show; null means the link passed validation.
        String validateSubscriptionUrl = SubscriptionUrlValidator.validateSubscriptionUrl(normalizedUrl);
        if (validateSubscriptionUrl != null) {
            return new ImportError(validateSubscriptionUrl);
        }
        String buildSubscriptionUrl = SubscriptionFetcher.buildSubscriptionUrl(normalizedUrl);
        // The new entry id is derived only from the built URL, so the same link always yields the
        // same id. The duplicate check below relies on this.
        String shortHex = VpnUtils.sha256ShortHex(buildSubscriptionUrl);
        SubscriptionResult subscriptionResult;
        try {
            // Fetching happens before the profile file is touched. Any failure up to here leaves
            // the stored entries unchanged.
            subscriptionResult = SubscriptionFetcher.fetchSubscription(buildSubscriptionUrl);
        } catch (Exception e) {
            // ProfileStateException gets the device-limit message; every other exception gets the
            // generic check-failed message.
            if (e instanceof ProfileStateException) {
                return new ImportError("Достигнут лимит устройств подписки. Освободите слот для этого устройства.");
            }
            return new ImportError("Не удалось проверить новую ссылку. Проверьте адрес и сеть.");
        }
        // Null info counts as not expired; only an empty server list or expired info rejects here.
        if (subscriptionResult.servers.isEmpty() || (subscriptionResult.info != null && subscriptionResult.info.isExpired())) {
            return new ImportError("Новая подписка истекла или не содержит серверов.");
        }
        ProfileStore profiles = profileImporter.profiles;
        UserEntry userEntry = new UserEntry(shortHex, "sub", buildSubscriptionUrl, "");
        boolean replaced = false;
        // Reading, both checks and the write share one lock on the store, so no other writer on
        // that lock can change the entries in between.
        synchronized (profiles) {
            ProfileFile profileFile = (ProfileFile) profiles.profileFile;
            // With no profile file nothing is replaced, and the call ends in the error below.
            if (profileFile != null) {
                List<UserEntry> entries = ProfileStore.readEntries(profileFile);
                // The source entry has to exist as a subscription
                boolean hasSource = false;
                for (UserEntry entry : entries) {
                    if (Intrinsics.areEqual(entry.id, sourceId) && Intrinsics.areEqual(entry.type, "sub")) {
                        hasSource = true;
                        break;
                    }
                }
                // and no other entry may already carry the new id
                boolean duplicate = false;
                if (hasSource) {
                    for (UserEntry entry : entries) {
                        // The new id may match the source itself, so re-importing the same link is
                        // allowed.
                        if (Intrinsics.areEqual(entry.id, userEntry.id) && !Intrinsics.areEqual(entry.id, sourceId)) {
                            duplicate = true;
                            break;
                        }
                    }
                }
                if (hasSource && !duplicate) {
                    ArrayList<UserEntry> updated = new ArrayList<>(l2.m_2.n0(entries));
                    // List order is kept, and every entry carrying sourceId is swapped, not only
                    // the first.
                    for (UserEntry entry : entries) {
                        updated.add(Intrinsics.areEqual(entry.id, sourceId) ? userEntry : entry);
                    }
                    ProfileStore.writeEntries(profileFile, updated);
                    replaced = true;
                }
            }
        }
        // A missing source and an already-added link both end here with the same message.
        if (!replaced) {
            return new ImportError("Исходная подписка недоступна или новая ссылка уже добавлена.");
        }
        ConcurrentHashMap serverMap = ProfileImporter.subscriptionServers;
        // Old data is removed before the new data is stored, so when shortHex equals sourceId the
        // caches end up holding the new data.
        serverMap.remove(sourceId);
        ConcurrentHashMap metaMap = ProfileImporter.subscriptionMeta;
        metaMap.remove(sourceId);
        profileImporter.profiles.removeEntries(sourceId);
        serverMap.put(shortHex, subscriptionResult.servers);
        SubscriptionInfo subscriptionInfo = subscriptionResult.info;
        // When the fetch returned no info, the new id gets no meta entry.
        if (subscriptionInfo != null) {
            metaMap.put(shortHex, subscriptionInfo);
        }
        profileImporter.profiles.storeSubscriptionMeta(shortHex, subscriptionResult.profileTitle, subscriptionResult.metadata);
        return new ImportSuccess(subscriptionResult.servers.size());
    }
}
