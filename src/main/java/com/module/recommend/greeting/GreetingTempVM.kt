/*
 * Loads two greeting template images, each with its review status, and publishes them as a
 * two-entry list in templateLiveData; it can later upload edited images and send both slots to the
 * server. Every failed image is remembered per slot in the preference store, so if the server
 * still reports that same image as failed it is shown as checked. The protocols and the LiveData
 * are created lazily on first access. Uploads run one after another through
 * uploadImagesRecursively, then updateAnchorImages receives two urls with their ids, and onUpdated
 * runs on success. Every error goes to handleError.
 */
package com.module.recommend.greeting

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.sollelix.android.common.utils.FileUtils
import com.sollelix.android.common.prefs.PreferenceStoreFactory
import com.sollelix.android.common.utils.StringUtils
import com.sollelix.android.mvvm.base.BaseViewModel
import com.sollelix.android.protocols.base.ErrorEntity
import com.sollelix.android.protocols.file.PictureProtocol
import com.sollelix.android.protocols.file.upload.UploadCallback
import com.module.recommend.greeting.entity.GreetingDataEntity
import com.module.recommend.greeting.entity.GreetingTempEntity

class GreetingTempVM(app: Application) : BaseViewModel<Any>(app) {

    /**
     * Observers receive a list of exactly two entries, the first slot and then the second.
     */
    private val templateLiveData = lazy { MutableLiveData<ArrayList<GreetingTempEntity>>() }

    private val pictureProtocol = lazy { PictureProtocol() }

    private val greetingProtocol = lazy { GreetingProtocol() }

    companion object {
        /**
         * The WithFlag variants mean the slot has a non-empty image, so failed or checking slots
         * with an image differ from those without one.
         */
        const val statusUnchecked = 0x000000
        const val statusChecked = 0x000001
        const val statusFailed = 0x000002
        const val statusFailedWithFlag = 0x000003
        const val statusChecking = 0x000004
        const val statusCheckingWithFlag = 0x000005

        const val modifyFailedImageKey1 = "sp_key_modify_failded_image1"
        const val modifyFailedImageKey2 = "sp_key_modify_failded_image2"

        /**
         * Example: ("failed", true) gives 3, ("failed", false) gives 2, ("checking", true) gives
         * 5; "unchecked", null or any unknown text gives 0, and "checked" ignores record.
         */
        fun toStatusCode(status: String?, record: Boolean): Int {
            when (status) {
                "unchecked" -> return statusUnchecked
                "checked" -> return statusChecked
                "failed" -> return if (record) statusFailedWithFlag else statusFailed
                "checking" -> return if (record) statusCheckingWithFlag else statusChecking
            }
            return statusUnchecked
        }
    }

    fun getTemplateLiveData(): MutableLiveData<ArrayList<GreetingTempEntity>> {
        return templateLiveData.value
    }

    fun getGreetingProtocol(): GreetingProtocol {
        return greetingProtocol.value
    }

    fun loadGreetingTemplates() {
        getGreetingProtocol().loadTemplates(object : GreetingProtocol.Callback {
            override fun onSuccess(item: GreetingDataEntity?) {
                // A null payload leaves the LiveData untouched, so observers keep the previous
                // list.
                if (item == null) {
                    return
                }

                // Entry order matters: index 0 pairs with modifyFailedImageKey1 and index 1 with
                // modifyFailedImageKey2, and updateGreetingWordAnchorImg reads slots by these
                // positions.
                getTemplateLiveData().value = ArrayList(mutableListOf(
                        GreetingTempEntity(toStatusCode(item.firstStatus(), StringUtils.isNotEmpty(item.firstImage())),
                                item.firstImage(), item.firstImageId()).apply {
                            // apply runs before the list is posted, so syncEntityImage can turn
                            // the status to checked before any observer sees it.
                            if (status == statusFailedWithFlag) {
                                syncEntityImage(this, modifyFailedImageKey1)
                            }
                        }, GreetingTempEntity(toStatusCode(item.secondStatus(), StringUtils.isNotEmpty(item.secondImage())),
                        item.secondImage(), item.secondImageId()).apply {
                    if (status == statusFailedWithFlag) {
                        syncEntityImage(this, modifyFailedImageKey2)
                    }
                }))
            }

            override fun onError(failEntity: ErrorEntity) {
                this@GreetingTempVM.handleError(failEntity)
            }
        })
    }

    /**
     * Remembers the failed image; when the same image is seen again it is shown as checked.
     */
    private fun syncEntityImage(entity: GreetingTempEntity, key: String) {
        val failedImage = PreferenceStoreFactory.getStore().get(getApplication(), key, "") as String
        // Example: with a.jpg stored, a.jpg reported failed again becomes statusChecked; if b.jpg
        // fails instead, b.jpg replaces the stored value and stays statusFailedWithFlag.
        if (entity.image == failedImage) {
            entity.status = statusChecked
        } else {
            PreferenceStoreFactory.getStore().put(getApplication(), key, entity.image)
        }
    }

    /**
     * Precondition: tempList must hold at least two entries, and only the first two image and id
     * pairs are sent; done gets one url per pending entry in order, so url i matches id i.
     */
    fun updateGreetingWordAnchorImg(tempList: List<GreetingTempEntity>, onUpdated: (() -> Unit)) {
        val uploadedImages = mutableListOf<String>()

        val willUploadImages = mutableListOf<String>()
        val willUploadImageIds = mutableListOf<String>()

        for (entity in tempList) {
            willUploadImages.add(entity.image)
            willUploadImageIds.add(entity.image_id)
        }

        uploadImagesRecursively(willUploadImages, uploadedImages) {
            getGreetingProtocol().updateAnchorImages(uploadedImages[0], willUploadImageIds[0],
                    uploadedImages[1], willUploadImageIds[1],
                    object : com.sollelix.android.protocols.base.ResponseCallback {
                        override fun onSuccess(entity: com.sollelix.android.protocols.base.ResultEntity) {
                            // onUpdated runs only after the server accepts the update.
                            onUpdated.invoke()
                        }

                        // On failure onUpdated is not called.
                        override fun onFailure(failEntity: ErrorEntity) {
                            this@GreetingTempVM.handleError(failEntity)
                        }
                    })
        }
    }

    /**
     * Uploads the pending local files one after another; entries that are not local files get an empty url.
     */
    private fun uploadImagesRecursively(pending: MutableList<String>, done: MutableList<String>, onDone: (() -> Unit)) {
        // Entries that are not files are handled synchronously; at the first existing file an
        // upload starts and the method returns, and its success callback re-enters with the
        // shortened list, so only one upload runs at a time.
        while (pending.size > 0) {
            val file = pending.removeAt(0)

            if (!FileUtils.isFileExists(file)) {
                done.add("");
                continue
            }

            pictureProtocol.value.uploadImage(file, object : UploadCallback {
                override fun onSuccess(url: String) {
                    done.add(url)
                    uploadImagesRecursively(pending, done, onDone)
                }

                // An upload error stops the chain: later entries are not uploaded and onDone never
                // runs.
                override fun onError(failEntity: ErrorEntity) {
                    this@GreetingTempVM.handleError(failEntity)
                }
            })
            return
        }
        // Reached once pending is empty, either synchronously when no entry was a local file or
        // from the last upload's success callback.
        onDone.invoke()
    }
}
